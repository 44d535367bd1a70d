// Stand-in for Firestore's core transaction: the version of each document it read.
package core;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Transaction {
    public static final ThreadPoolExecutor DEFAULT_EXECUTOR = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    public final HashMap readVersions = new HashMap();
}
