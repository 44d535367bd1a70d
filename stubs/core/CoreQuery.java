// Stand-in for Firestore's core query: all documents of one collection.
package core;

public final class CoreQuery {
    public final String collectionPath;

    public CoreQuery(String collectionPath) {
        this.collectionPath = collectionPath;
    }
}
