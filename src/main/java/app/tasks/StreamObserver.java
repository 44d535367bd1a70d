package app.tasks;

/** Observes one stream: TaskRunnable kinds 24 and 25 act on the stream it holds. */
public final class StreamObserver {
    public final Object stream;

    public StreamObserver(Object stream) {
        this.stream = stream;
    }
}
