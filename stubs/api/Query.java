// Stand-in for Firestore's public Query: a core query of one database.
package api;

import com.google.firebase.firestore.FirebaseFirestore;

import core.CoreQuery;

public class Query {
    public final CoreQuery query;
    public final FirebaseFirestore firestore;

    public Query(CoreQuery query, FirebaseFirestore firestore) {
        this.query = query;
        this.firestore = firestore;
    }
}
