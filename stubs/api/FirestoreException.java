// Stand-in for Firestore's checked exception with its error code.
package api;

public class FirestoreException extends Exception {
    public final ErrorCode code;

    public FirestoreException(String message, ErrorCode code) {
        super(message);
        this.code = code;
    }
}
