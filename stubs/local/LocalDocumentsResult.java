// Stand-in for Firestore's local documents result: the documents and the largest batch id.
package local;

import collections.DocumentMap;

public final class LocalDocumentsResult {
    public final int batchId;
    public final DocumentMap documents;

    public LocalDocumentsResult(int batchId, DocumentMap documents) {
        this.batchId = batchId;
        this.documents = documents;
    }

    public static LocalDocumentsResult fromOverlaid(int batchId, DocumentMap views) {
        return new LocalDocumentsResult(batchId, views);
    }
}
