// Stand-in for Firestore's network reachability.
package remote;

public enum NetworkStatus {
    REACHABLE, UNREACHABLE
}
