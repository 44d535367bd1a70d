// Stand-in for Firestore's document map: documents by key, iterated as entries in key order.
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import model.Document;
import model.DocumentKey;

public final class DocumentMap extends TreeMap<DocumentKey, Document> implements Iterable<Map.Entry<DocumentKey, Document>> {
    @Override
    public Iterator<Map.Entry<DocumentKey, Document>> iterator() {
        return entrySet().iterator();
    }
}
