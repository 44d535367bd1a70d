// Stand-in for Firestore's MutableDocument: found, missing (no document) or invalid (unknown).
package model;

import java.util.HashMap;
import java.util.Map;

public final class MutableDocument implements Document {
    public static final int INVALID = 0;
    public static final int FOUND = 1;
    /**
     * Firestore also has an unknown-document type, which this stub lacks.
     */
    public static final int NO_DOCUMENT = 2;
    public final DocumentKey key;
    public final int type;
    public final SnapshotVersion version;
    public SnapshotVersion readTime = SnapshotVersion.NONE;
    public final Map<String, Object> data = new HashMap<>();
    public boolean localMutations;

    public MutableDocument(DocumentKey key, int type, SnapshotVersion version) {
        this.key = key;
        this.type = type;
        this.version = version;
    }

    public static MutableDocument newInvalidDocument(DocumentKey key) {
        return new MutableDocument(key, INVALID, SnapshotVersion.NONE);
    }

    public boolean hasLocalMutations() {
        return localMutations;
    }

    public boolean isFoundDocument() {
        return type == FOUND;
    }

    public boolean isNoDocument() {
        return type == NO_DOCUMENT;
    }
}
