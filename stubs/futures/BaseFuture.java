// Stand-in for androidx.concurrent's AbstractResolvableFuture: a value (NULL for null) or an exception, set once.
package futures;

import java.util.concurrent.ExecutionException;

public class BaseFuture {
    public static final Object NULL = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();
    public Object value;
    public Exception exception;

    /**
     * Only wakes waiters here; the real future also runs its listeners.
     */
    public static void complete(BaseFuture future) {
        synchronized (future) {
            future.notifyAll();
        }
    }

    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (value == null) {
            wait();
        }
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return value == NULL ? null : value;
    }

    public static final class AtomicHelper {
        public boolean casValue(BaseFuture future, Object expect, Object update) {
            synchronized (future) {
                if (future.value != expect) {
                    return false;
                }
                future.value = update;
                return true;
            }
        }
    }
}
