// Stand-in for Firestore's index backfiller: where it gets its index manager and documents, and its budget.
package local;

import inject.Provider;

public final class IndexBackfiller {
    public final Provider indexManagerProvider;
    public final Provider localDocumentsProvider;
    public final int maxDocumentsToProcess;

    public IndexBackfiller(Provider indexManagerProvider, Provider localDocumentsProvider, int maxDocumentsToProcess) {
        this.indexManagerProvider = indexManagerProvider;
        this.localDocumentsProvider = localDocumentsProvider;
        this.maxDocumentsToProcess = maxDocumentsToProcess;
    }
}
