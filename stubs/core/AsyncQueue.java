// Stand-in for Firestore's async queue.
package core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AsyncQueue {
    public final QueueExecutor executor;

    public AsyncQueue(Executor executor) {
        this.executor = new QueueExecutor(executor);
    }

    public void enqueueAndForget(Runnable task) {
        executor.submit(Executors.callable(task));
    }
}
