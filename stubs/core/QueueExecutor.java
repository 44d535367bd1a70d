// Stand-in for the executor of Firestore's async queue: each callable completes a task.
package core;

import app.tasks.TaskRunnable;

import completion.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import tasks.Task;

public final class QueueExecutor {
    public final Executor executor;

    public QueueExecutor(Executor executor) {
        this.executor = executor;
    }

    public Task submit(Callable task) {
        TaskCompletionSource source = new TaskCompletionSource();
        executor.execute(new TaskRunnable(source, 3, task));
        return source.task;
    }
}
