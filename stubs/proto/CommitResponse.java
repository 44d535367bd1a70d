// Stand-in for Firestore's commit response message: the commit time and each write's result.
package proto;

import com.google.protobuf.Timestamp;

import java.util.Arrays;
import java.util.List;

public final class CommitResponse {
    public final Timestamp commitTime;
    public final List<WriteResult> writeResults;

    public CommitResponse(Timestamp commitTime, WriteResult... writeResults) {
        this.commitTime = commitTime;
        this.writeResults = Arrays.asList(writeResults);
    }

    /**
     * Returns null when unset, where protobuf gives the default Timestamp.
     */
    public Timestamp getCommitTime() {
        return commitTime;
    }

    public int getWriteResultsCount() {
        return writeResults.size();
    }

    public WriteResult getWriteResults(int index) {
        return writeResults.get(index);
    }
}
