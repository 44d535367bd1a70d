// Stand-in for Firestore's reference delegate: the referenced keys and the live targets.
package local;

import java.util.HashSet;

import model.DocumentKey;

public final class ReferenceDelegate {
    public final HashSet<DocumentKey> references = new HashSet<>();
    public final HashSet<TargetData> targets = new HashSet<>();

    public void removeReference(DocumentKey key) {
        references.remove(key);
    }

    public void removeTarget(TargetData targetData) {
        targets.remove(targetData);
    }
}
