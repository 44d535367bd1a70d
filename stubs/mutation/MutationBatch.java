// Stand-in for Firestore's mutation batch.
package mutation;

import java.util.List;

/**
 * Lacks Firestore's write time and base mutations.
 */
public final class MutationBatch {
    public final int batchId;
    public final List mutations;

    public MutationBatch(int batchId, List mutations) {
        this.batchId = batchId;
        this.mutations = mutations;
    }
}
