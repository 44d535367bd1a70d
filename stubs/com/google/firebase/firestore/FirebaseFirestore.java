// Stand-in for the Firestore instance: its context, database and persistence key.
package com.google.firebase.firestore;

import android.content.Context;

public final class FirebaseFirestore {
    public final Context context;
    public final String databaseId;
    public final String persistenceKey;

    public FirebaseFirestore(Context context, String databaseId, String persistenceKey) {
        this.context = context;
        this.databaseId = databaseId;
        this.persistenceKey = persistenceKey;
    }
}
