// Stand-in for Firestore's remote document cache, in memory.
package local;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import model.DocumentKey;
import model.IndexOffset;
import model.MutableDocument;

public final class RemoteDocumentCache {
    public final TreeMap<DocumentKey, MutableDocument> documents = new TreeMap<>();

    public MutableDocument get(DocumentKey key) {
        MutableDocument document = documents.get(key);
        return document != null ? document : MutableDocument.newInvalidDocument(key);
    }

    /** Up to limit documents of the group past the offset, in offset order. */
    public Map getAll(String collectionGroup, IndexOffset offset, int limit) {
        HashMap<DocumentKey, MutableDocument> result = new HashMap<>();
        documents.values().stream()
                .filter(document -> document.key.getCollectionGroup().equals(collectionGroup) && IndexOffset.fromDocument(document).compareTo(offset) > 0)
                .sorted(Comparator.comparing(IndexOffset::fromDocument))
                .limit(limit)
                .forEach(document -> result.put(document.key, document));
        return result;
    }
}
