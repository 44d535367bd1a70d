// Stand-in for Firestore's local documents view: remote documents with the overlays of local writes.
package local;

import collections.DocumentMap;
import collections.ImmutableSortedSet;

import core.CoreQuery;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import model.DocumentKey;
import model.MutableDocument;

import mutation.Overlay;

public final class LocalDocumentsView {
    public final RemoteDocumentCache remoteDocuments = new RemoteDocumentCache();
    public final OverlayCache overlays = new OverlayCache();

    public DocumentMap getDocuments(ImmutableSortedSet keys) {
        HashMap<DocumentKey, MutableDocument> documents = new HashMap<>();
        for (Object key : keys) {
            documents.put((DocumentKey) key, remoteDocuments.get((DocumentKey) key));
        }
        HashMap<DocumentKey, Overlay> found = new HashMap<>();
        populateOverlays(found, documents.keySet());
        return computeViews(documents, found, Collections.emptySet());
    }

    /** The found documents of the query's collection. */
    public DocumentMap getDocumentsMatchingQuery(CoreQuery query) {
        // Matches the collection path only, with no filters, ordering or limit, unlike a Firestore
        // query.
        DocumentMap matches = getDocuments(new ImmutableSortedSet(remoteDocuments.documents.keySet().stream()
                .filter(key -> key.getCollectionPath().equals(query.collectionPath)).toList()));
        matches.values().removeIf(document -> !((MutableDocument) document).isFoundDocument());
        return matches;
    }

    /** Adds the cached overlay of each key that has none yet. */
    public void populateOverlays(Map overlays, Set keys) {
        for (Object key : keys) {
            Overlay overlay = this.overlays.overlays.get(key);
            if (overlay != null) {
                overlays.putIfAbsent(key, overlay);
            }
        }
    }

    /** A document with an overlay has local mutations. */
    public DocumentMap computeViews(Map documents, Map overlays, Set existenceStateChanged) {
        DocumentMap views = new DocumentMap();
        for (Object key : documents.keySet()) {
            MutableDocument document = (MutableDocument) documents.get(key);
            // Only sets the flag and ignores existenceStateChanged; Firestore also applies the
            // overlay's mutation to the document.
            document.localMutations |= overlays.containsKey(key);
            views.put((DocumentKey) key, document);
        }
        return views;
    }
}
