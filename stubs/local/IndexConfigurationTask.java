// Stand-in for Firestore's index configuration: kind 1 sets the field indexes.
package local;

import java.util.List;

public final class IndexConfigurationTask implements Runnable {
    public final LocalStore localStore;
    public final List indexes;
    public final int kind;

    public IndexConfigurationTask(LocalStore localStore, List indexes, int kind) {
        this.localStore = localStore;
        this.indexes = indexes;
        this.kind = kind;
    }

    @Override
    public void run() {
        localStore.indexManager.fieldIndexes = indexes;
    }
}
