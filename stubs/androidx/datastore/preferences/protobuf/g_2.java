// Stand-in for a shrunk library helper: r() always throws, for a value of a type it can't take.
package androidx.datastore.preferences.protobuf;

public final class g_2 {
    public static void r(Object value) {
        throw new ClassCastException(value.getClass().getName());
    }
}
