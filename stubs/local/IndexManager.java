// Stand-in for Firestore's index manager, in memory: each collection group's offset and the indexed documents.
package local;

import collections.DocumentMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import model.IndexOffset;

public final class IndexManager {
    /** In the order of their last update, least recent first. */
    public final LinkedHashMap<String, IndexOffset> offsets = new LinkedHashMap<>();
    public final DocumentMap indexEntries = new DocumentMap();
    public List fieldIndexes = new ArrayList();
    public boolean started;

    public void start() {
        started = true;
    }

    public String nextCollectionGroup() {
        return offsets.isEmpty() ? null : offsets.keySet().iterator().next();
    }

    public IndexOffset getMinOffset(String collectionGroup) {
        return offsets.get(collectionGroup);
    }

    public void updateIndexEntries(DocumentMap documents) {
        indexEntries.putAll(documents);
    }

    public void updateCollectionGroup(String collectionGroup, IndexOffset offset) {
        offsets.remove(collectionGroup);
        offsets.put(collectionGroup, offset);
    }
}
