// Stand-in for Firestore's client: its queue, local store and sync engine, in memory.
package core;

import auth.User;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import local.LocalStore;

import remote.RemoteStore;

import tasks.Task;

public final class FirestoreClient {
    public final AsyncQueue asyncQueue;
    public final LocalStore localStore;
    public final SyncEngine syncEngine;
    public boolean terminated;

    public FirestoreClient(User user, Executor executor) {
        this.asyncQueue = new AsyncQueue(executor);
        this.localStore = new LocalStore(user);
        this.syncEngine = new SyncEngine(user, localStore, new RemoteStore());
    }

    public void verifyNotTerminated() {
        if (terminated) {
            throw new IllegalStateException("The client has already been terminated");
        }
    }

    /** The batch joins the mutation queue; the task gives the batch. */
    public Task write(ArrayList mutations) {
        verifyNotTerminated();
        return asyncQueue.executor.submit(() -> localStore.mutationQueue.addBatch(mutations));
    }
}
