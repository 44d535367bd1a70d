// Stand-in for Firestore's bundle metadata cache: what was saved.
package local;

import java.util.ArrayList;
import java.util.List;

import metadata.MetadataEntry;

public final class MetadataCache {
    public final List<MetadataEntry> entries = new ArrayList<>();

    public void save(MetadataEntry entry) {
        entries.add(entry);
    }
}
