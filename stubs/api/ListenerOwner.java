// Stand-in for the Firestore object that registered a snapshot listener.
package api;

public final class ListenerOwner {
    public final Object callback;

    public ListenerOwner(Object callback) {
        this.callback = callback;
    }
}
