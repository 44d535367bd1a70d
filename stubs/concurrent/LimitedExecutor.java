// Stand-in for a Firebase executor that runs at most as many tasks at once as it has permits.
package concurrent;

import app.tasks.TaskRunnable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

public final class LimitedExecutor implements Executor {
    public final Executor delegate;
    public final Semaphore permits;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public LimitedExecutor(Executor delegate, int permits) {
        this.delegate = delegate;
        this.permits = new Semaphore(permits);
    }

    @Override
    public void execute(Runnable runnable) {
        queue.add(runnable);
        scheduleNext();
    }

    public void scheduleNext() {
        while (permits.tryAcquire()) {
            Runnable next = queue.poll();
            if (next == null) {
                permits.release();
                return;
            }
            delegate.execute(new TaskRunnable(this, 14, next));
        }
    }
}
