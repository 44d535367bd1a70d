// Stand-in for Firestore's target data: the target it is for.
package local;

public final class TargetData {
    public final Object target;

    public TargetData(Object target) {
        this.target = target;
    }
}
