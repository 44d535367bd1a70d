// Stand-in for Firestore's view snapshot: the documents a query holds.
package core;

import collections.DocumentMap;

public final class ViewSnapshot {
    public final CoreQuery query;
    public final DocumentMap documents;

    public ViewSnapshot(CoreQuery query, DocumentMap documents) {
        this.query = query;
        this.documents = documents;
    }
}
