// Stand-in for Firestore's assertions.
package rpc;

public final class Assert {
    /**
     * Throws IllegalStateException; Firestore's throws AssertionError.
     */
    public static void hardAssert(String format, boolean condition, Object... args) {
        if (!condition) {
            throw new IllegalStateException("INTERNAL ASSERTION FAILED: " + String.format(format, args));
        }
    }
}
