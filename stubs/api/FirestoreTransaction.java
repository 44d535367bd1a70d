// Stand-in for Firestore's public Transaction: the database it reads from.
package api;

import com.google.firebase.firestore.FirebaseFirestore;

public final class FirestoreTransaction {
    public final FirebaseFirestore firestore;

    public FirestoreTransaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }
}
