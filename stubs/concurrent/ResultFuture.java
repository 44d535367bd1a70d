// Stand-in for androidx.concurrent's ResolvableFuture.
package concurrent;

import futures.BaseFuture;

public final class ResultFuture extends BaseFuture {
}
