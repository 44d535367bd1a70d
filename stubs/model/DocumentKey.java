// Stand-in for Firestore's document key: a slash-separated path, ordered by it.
package model;

import collections.ImmutableSortedSet;

import java.util.Collections;

public final class DocumentKey implements Comparable<DocumentKey> {
    public static final ImmutableSortedSet EMPTY_KEY_SET = new ImmutableSortedSet(Collections.emptySet());
    public final String path;

    public DocumentKey(String path) {
        this.path = path;
    }

    public String getCollectionPath() {
        return path.substring(0, Math.max(0, path.lastIndexOf('/')));
    }

    public String getCollectionGroup() {
        String collectionPath = getCollectionPath();
        return collectionPath.substring(collectionPath.lastIndexOf('/') + 1);
    }

    /**
     * Compares whole path strings, while Firestore compares segment by segment, so c/a-b precedes
     * c/a/d/e here but not there.
     */
    @Override
    public int compareTo(DocumentKey other) {
        return path.compareTo(other.path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentKey && path.equals(((DocumentKey) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
