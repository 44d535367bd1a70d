package app.tasks;

import remote.AbstractStream;

/** Observes one stream: TaskRunnable kinds 24 and 25 act on the stream it holds. */
public final class StreamObserver {
    /**
     * Set once at construction; kinds 24 and 25 act on it.
     */
    public final AbstractStream stream;

    public StreamObserver(AbstractStream stream) {
        this.stream = stream;
    }
}
