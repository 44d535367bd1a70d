// Stand-in for Firestore's SQLite persistence: clears one database's file.
package local;

import android.content.Context;

import api.FirestoreException;

public final class SQLitePersistence {
    public static void clearPersistence(Context context, String databaseId, String persistenceKey) throws FirestoreException {
        context.deleteDatabase("firestore." + persistenceKey + "." + databaseId);
    }
}
