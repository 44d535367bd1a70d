// Stand-in for Firestore's memory persistence: transactions run at once.
package local;

public final class Persistence {
    public final ReferenceDelegate referenceDelegate = new ReferenceDelegate();

    public void runTransaction(String action, Runnable operation) {
        operation.run();
    }

    public ReferenceDelegate getReferenceDelegate() {
        return referenceDelegate;
    }
}
