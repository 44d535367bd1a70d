// Stand-in for Firestore's snapshot version, in nanoseconds.
package model;

public final class SnapshotVersion implements Comparable<SnapshotVersion> {
    public static final SnapshotVersion NONE = new SnapshotVersion(0);
    public final long nanos;

    public SnapshotVersion(long nanos) {
        this.nanos = nanos;
    }

    @Override
    public int compareTo(SnapshotVersion other) {
        return Long.compare(nanos, other.nanos);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SnapshotVersion && nanos == ((SnapshotVersion) other).nanos;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(nanos);
    }
}
