// Stand-in for Firestore's overlay row reader, handed in by the caller.
package common;

public interface OverlayRowReader {
    Object readRow(int value, byte[] blob);
}
