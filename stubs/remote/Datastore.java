// Stand-in for Firestore's datastore: its credentials and serializer. No server is reached.
package remote;

public final class Datastore {
    public final CallProvider callProvider = new CallProvider();
    public final RemoteSerializer serializer = new RemoteSerializer();
}
