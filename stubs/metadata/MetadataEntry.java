// Stand-in for Firestore's bundle metadata.
package metadata;

public final class MetadataEntry {
    public final String bundleId;

    public MetadataEntry(String bundleId) {
        this.bundleId = bundleId;
    }
}
