// Stand-in for Firestore's reference set: the document keys each target id references.
package local;

import collections.ImmutableSortedSet;

import java.util.HashMap;

import model.DocumentKey;

public final class ReferenceSet {
    public final HashMap<Integer, ImmutableSortedSet> referencesById = new HashMap<>();

    public ImmutableSortedSet removeReferencesForId(int targetId) {
        ImmutableSortedSet keys = referencesById.remove(targetId);
        return keys != null ? keys : DocumentKey.EMPTY_KEY_SET;
    }
}
