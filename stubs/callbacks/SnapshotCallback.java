// Stand-in for Firestore's snapshot listener, handed in by the caller.
package callbacks;

import api.Snapshot;

public interface SnapshotCallback {
    void deliver(Snapshot snapshot);
}
