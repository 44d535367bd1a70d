// Stand-in for Play services' Tasks and Firestore's failure helper.
package helpers;

import app.tasks.TaskRunnable;

import completion.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import tasks.CompletedTask;
import tasks.Task;

public final class TaskUtil {
    public static CompletedTask forResult(Object result) {
        return new CompletedTask(result);
    }

    public static Task call(Executor executor, Callable callable) {
        TaskCompletionSource source = new TaskCompletionSource();
        executor.execute(new TaskRunnable(source, 2, callable));
        return source.task;
    }

    /**
     * Throws IllegalStateException here, unlike Firestore's assertion helper, which throws
     * AssertionError.
     */
    public static void fail(String message) {
        throw new IllegalStateException("INTERNAL ASSERTION FAILED: " + message);
    }
}
