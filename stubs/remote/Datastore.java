// Stand-in for Firestore's datastore: its credentials and serializer. No server is reached.
package remote;

import java.util.HashSet;

public final class Datastore {
    public static final HashSet RESERVED_KEYS = new HashSet();
    public final CallProvider callProvider = new CallProvider();
    public final RemoteSerializer serializer = new RemoteSerializer();
}
