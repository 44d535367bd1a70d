// Stand-in for a Firestore cache row reader, handed in by the caller.
package common;

public interface BlobRowReader {
    Object readRow(int value, byte[] blob);
}
