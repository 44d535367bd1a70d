// Stand-in for the Play services Task: a result or an exception, once complete, and continuations run then.
package tasks;

import java.util.ArrayList;
import java.util.List;

public class Task {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Runnable> continuations = new ArrayList<>();

    /**
     * Returns null while incomplete, where Play services throws IllegalStateException.
     */
    public Object getResult() {
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Runs the continuation inline, not on the main thread as Play services does.
     */
    public Task continueWith(Continuation continuation) {
        TaskCompletionSource next = new TaskCompletionSource();
        Runnable run = () -> {
            try {
                next.setResult(continuation.runTask(this));
            } catch (Exception e) {
                next.setException(e);
            }
        };
        synchronized (this) {
            if (!complete) {
                continuations.add(run);
                return next.task;
            }
        }
        run.run();
        return next.task;
    }

    void finish(Object result, Exception exception) {
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            this.complete = true;
        }
        for (Runnable continuation : continuations) {
            continuation.run();
        }
    }
}
