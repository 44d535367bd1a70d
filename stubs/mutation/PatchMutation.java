// Stand-in for Firestore's patch mutation, which starts from the remote document.
package mutation;

import model.DocumentKey;

public final class PatchMutation extends Mutation {
    public PatchMutation(DocumentKey key) {
        super(key);
    }
}
