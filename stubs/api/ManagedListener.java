// Stand-in for Firestore's listener wrapper: its owner holds the user's callback.
package api;

public final class ManagedListener {
    public final ListenerOwner owner;

    public ManagedListener(ListenerOwner owner) {
        this.owner = owner;
    }
}
