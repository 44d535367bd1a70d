// Stand-in for Firestore's local store, in memory: a mutation queue per user, caches, targets and references.
package local;

import android.util.SparseArray;

import auth.User;

import java.util.HashMap;

public final class LocalStore {
    public final HashMap<User, MutationQueue> queuesByUser = new HashMap<>();
    public MutationQueue mutationQueue;
    public final IndexManager indexManager = new IndexManager();
    public final Persistence persistence = new Persistence();
    public final LocalDocumentsView localDocuments = new LocalDocumentsView();
    public final MetadataCache metadataCache = new MetadataCache();
    public final SparseArray targetDataByTarget = new SparseArray();
    public final ReferenceSet localViewReferences = new ReferenceSet();
    public final HashMap targetIdByTarget = new HashMap();

    public LocalStore(User user) {
        switchUser(user);
    }

    public void switchUser(User user) {
        mutationQueue = queuesByUser.computeIfAbsent(user, u -> new MutationQueue());
    }
}
