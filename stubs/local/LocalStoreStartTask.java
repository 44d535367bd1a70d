// Stand-in for Firestore's start-up steps: kind 0 starts the index manager, 1 the mutation queue.
package local;

public final class LocalStoreStartTask implements Runnable {
    public final LocalStore localStore;
    public final int kind;

    public LocalStoreStartTask(LocalStore localStore, int kind) {
        this.localStore = localStore;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            localStore.indexManager.start();
        } else {
            localStore.mutationQueue.start();
        }
    }
}
