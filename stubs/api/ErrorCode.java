// Stand-in for Firestore's error codes.
package api;

/**
 * Only three codes exist here; Firestore's public enum has more, such as OK and UNAVAILABLE.
 */
public enum ErrorCode {
    CANCELLED, ABORTED, UNAUTHENTICATED
}
