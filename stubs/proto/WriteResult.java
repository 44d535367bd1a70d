// Stand-in for Firestore's write result message: the update time, or null for none.
package proto;

import com.google.protobuf.Timestamp;

public final class WriteResult {
    public final Timestamp updateTime;

    public WriteResult(Timestamp updateTime) {
        this.updateTime = updateTime;
    }
}
