// Stand-in for Firestore's cache reads: kind 0 the local document of a key, kind 1 the view of a query.
package core;

import local.LocalDocumentsView;

import java.util.concurrent.Callable;

import model.DocumentKey;

public final class ClientCallable implements Callable {
    public final FirestoreClient client;
    public final Object key;
    public final int kind;

    public ClientCallable(FirestoreClient client, Object key, int kind) {
        this.client = client;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public Object call() {
        LocalDocumentsView documents = client.localStore.localDocuments;
        if (kind == 0) {
            return documents.getDocuments(DocumentKey.EMPTY_KEY_SET.insert(key)).get(key);
        }
        return new ViewSnapshot((CoreQuery) key, documents.getDocumentsMatchingQuery((CoreQuery) key));
    }
}
