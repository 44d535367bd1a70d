// Stand-in for a shrunk library error helper: raise() always throws, naming the key.
package androidx.datastore.preferences.protobuf;

public final class Errors {
    public static void raise(Object key) {
        throw new IllegalArgumentException("No value for key " + key);
    }
}
