// Stand-in for Firestore's QuerySnapshot: the documents a query gave.
package api;

import com.google.firebase.firestore.FirebaseFirestore;

import core.ViewSnapshot;

public final class QuerySnapshot implements Snapshot {
    public final Query query;
    public final ViewSnapshot snapshot;
    public final FirebaseFirestore firestore;

    public QuerySnapshot(Query query, ViewSnapshot snapshot, FirebaseFirestore firestore) {
        this.query = query;
        this.snapshot = snapshot;
        this.firestore = firestore;
    }
}
