// Stand-in for Firestore's index offset: ordered by read time, then key, then batch id.
package model;

public final class IndexOffset implements Comparable<IndexOffset> {
    public final SnapshotVersion readTime;
    public final DocumentKey documentKey;
    public final int largestBatchId;

    public IndexOffset(SnapshotVersion readTime, DocumentKey documentKey, int largestBatchId) {
        this.readTime = readTime;
        this.documentKey = documentKey;
        this.largestBatchId = largestBatchId;
    }

    public static IndexOffset fromDocument(Document document) {
        MutableDocument mutableDocument = (MutableDocument) document;
        return new IndexOffset(mutableDocument.readTime, mutableDocument.key, -1);
    }

    @Override
    public int compareTo(IndexOffset other) {
        int order = readTime.compareTo(other.readTime);
        if (order == 0) {
            order = documentKey.compareTo(other.documentKey);
        }
        return order != 0 ? order : Integer.compare(largestBatchId, other.largestBatchId);
    }
}
