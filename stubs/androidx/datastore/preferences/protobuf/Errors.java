// Stand-in for a shrunk library error helper: each method always throws.
package androidx.datastore.preferences.protobuf;

public final class Errors {
    /** Throws, naming the key that has no value. */
    public static void raise(Object key) {
        throw new IllegalArgumentException("No value for key " + key);
    }

    /** Throws for a value of a type that can't be taken. */
    public static void unexpectedType(Object value) {
        throw new ClassCastException(value.getClass().getName());
    }
}
