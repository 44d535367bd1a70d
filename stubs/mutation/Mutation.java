// Stand-in for Firestore's mutation: the document it writes.
package mutation;

import model.DocumentKey;

public class Mutation {
    public final DocumentKey key;

    public Mutation(DocumentKey key) {
        this.key = key;
    }
}
