// Stand-in for Firestore's core transaction: the version of each document it read.
package core;

import java.util.HashMap;

public final class Transaction {
    public final HashMap readVersions = new HashMap();
}
