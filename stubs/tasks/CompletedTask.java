// Stand-in for the Play services task that is complete from the start.
package tasks;

public final class CompletedTask extends Task {
    public CompletedTask(Object result) {
        finish(result, null);
    }
}
