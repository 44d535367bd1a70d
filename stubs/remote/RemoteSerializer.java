// Stand-in for Firestore's remote serializer: versions from protobuf timestamps.
package remote;

import com.google.protobuf.Timestamp;

import model.SnapshotVersion;

import proto.WriteResult;

public final class RemoteSerializer {
    public SnapshotVersion decodeVersion(Timestamp time) {
        return new SnapshotVersion(time.getSeconds() * 1_000_000_000L + time.getNanos());
    }

    /** The write's update time, or the commit's when it has none. */
    public SnapshotVersion decodeMutationResult(WriteResult result, SnapshotVersion commitVersion) {
        return result.updateTime != null ? decodeVersion(result.updateTime) : commitVersion;
    }
}
