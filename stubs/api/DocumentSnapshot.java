// Stand-in for Firestore's DocumentSnapshot: a document, or null data when it is missing.
package api;

import com.google.firebase.firestore.FirebaseFirestore;

import model.Document;
import model.DocumentKey;

public final class DocumentSnapshot implements Snapshot {
    public final FirebaseFirestore firestore;
    public final DocumentKey key;
    public final Document doc;
    public final boolean fromCache;
    public final boolean hasPendingWrites;

    public DocumentSnapshot(FirebaseFirestore firestore, DocumentKey key, Document doc, boolean fromCache, boolean hasPendingWrites) {
        this.firestore = firestore;
        this.key = key;
        this.doc = doc;
        this.fromCache = fromCache;
        this.hasPendingWrites = hasPendingWrites;
    }
}
