// Stand-in for androidx.concurrent's Completer: completes its future.
package completer;

import concurrent.ResultFuture;

import futures.BaseFuture;

public final class Completer {
    public final ResultFuture future = new ResultFuture();

    /**
     * Gives no result in this stub, unlike androidx's Completer, whose setException returns
     * whether it completed the future.
     */
    public void setException(Exception exception) {
        synchronized (future) {
            if (BaseFuture.ATOMIC_HELPER.casValue(future, null, exception)) {
                future.exception = exception;
                BaseFuture.complete(future);
            }
        }
    }
}
