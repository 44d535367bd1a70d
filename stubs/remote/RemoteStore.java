// Stand-in for Firestore's remote store: the network switch, online state and its two streams.
package remote;

public final class RemoteStore {
    public boolean networkEnabled;
    public final OnlineStateTracker onlineStateTracker = new OnlineStateTracker();
    public final AbstractStream writeStream = new AbstractStream();
    public final AbstractStream watchStream = new AbstractStream();

    public void enableNetwork() {
        networkEnabled = true;
        writeStream.start();
        watchStream.start();
    }

    public void disableNetworkInternal() {
        writeStream.stop();
        watchStream.stop();
    }
}
