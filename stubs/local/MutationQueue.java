// Stand-in for Firestore's mutation queue of one user, in memory.
package local;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

import mutation.MutationBatch;

public final class MutationQueue {
    public final List<MutationBatch> batches = new ArrayList<>();
    public ByteString lastStreamToken = ByteString.EMPTY;
    public boolean started;
    private int nextBatchId = 1;

    public void start() {
        started = true;
    }

    public List getAllMutationBatches() {
        return new ArrayList<>(batches);
    }

    /** -1 when no batch waits. */
    public int getHighestUnacknowledgedBatchId() {
        return batches.isEmpty() ? -1 : batches.get(batches.size() - 1).batchId;
    }

    public void setLastStreamToken(ByteString token) {
        lastStreamToken = token;
    }

    public MutationBatch addBatch(List mutations) {
        MutationBatch batch = new MutationBatch(nextBatchId++, mutations);
        batches.add(batch);
        return batch;
    }
}
