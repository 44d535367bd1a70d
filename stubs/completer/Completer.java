// Stand-in for androidx.concurrent's Completer: completes its future.
package completer;

import concurrent.ResultFuture;

import futures.BaseFuture;

public final class Completer {
    public final ResultFuture future = new ResultFuture();

    public void setException(Exception exception) {
        future.exception = exception;
        if (BaseFuture.ATOMIC_HELPER.casValue(future, null, exception)) {
            BaseFuture.complete(future);
        }
    }
}
