// Stand-in for Firestore's sync engine: the user, pending-write waiters and the last emitted changes.
package core;

import auth.User;

import collections.DocumentMap;

import java.util.HashMap;

import local.LocalStore;

import remote.RemoteStore;

public final class SyncEngine {
    public User currentUser;
    public final HashMap pendingWritesCallbacks = new HashMap();
    public final LocalStore localStore;
    public final RemoteStore remoteStore;
    public DocumentMap emittedChanges;

    public SyncEngine(User currentUser, LocalStore localStore, RemoteStore remoteStore) {
        this.currentUser = currentUser;
        this.localStore = localStore;
        this.remoteStore = remoteStore;
    }

    /**
     * Stores the changes and ignores the remote event; Firestore builds and raises view snapshots
     * from them.
     */
    public void emitNewSnapshots(DocumentMap changes, Object remoteEvent) {
        emittedChanges = changes;
    }
}
