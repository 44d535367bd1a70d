// Stand-in for Firestore's document overlay cache, in memory.
package local;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import model.DocumentKey;

import mutation.Overlay;

public final class OverlayCache {
    public final TreeMap<DocumentKey, Overlay> overlays = new TreeMap<>();

    /** Up to count overlays of the group with a batch id past sinceBatchId, lowest first. */
    public Map getOverlays(int sinceBatchId, int count, String collectionGroup) {
        HashMap<DocumentKey, Overlay> result = new HashMap<>();
        overlays.values().stream()
                .filter(overlay -> overlay.mutation.key.getCollectionGroup().equals(collectionGroup) && overlay.largestBatchId > sinceBatchId)
                .sorted(Comparator.comparingInt(overlay -> overlay.largestBatchId))
                .limit(count)
                .forEach(overlay -> result.put(overlay.mutation.key, overlay));
        return result;
    }
}
