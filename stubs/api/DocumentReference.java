// Stand-in for Firestore's DocumentReference: a document key in one database.
package api;

import com.google.firebase.firestore.FirebaseFirestore;

import model.DocumentKey;

public final class DocumentReference {
    public final DocumentKey key;
    public final FirebaseFirestore firestore;

    public DocumentReference(DocumentKey key, FirebaseFirestore firestore) {
        this.key = key;
        this.firestore = firestore;
    }
}
