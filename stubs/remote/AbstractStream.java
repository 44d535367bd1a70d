// Stand-in for Firestore's gRPC stream: started or not, and how it closed. No server is reached.
package remote;

import rpc.Status;

public class AbstractStream {
    public boolean started;
    public boolean backoffInhibited;
    public StreamState closedState;
    public Status closeStatus;

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void inhibitBackoff() {
        backoffInhibited = true;
    }

    public void close(StreamState finalState, Status status) {
        started = false;
        closedState = finalState;
        closeStatus = status;
    }
}
