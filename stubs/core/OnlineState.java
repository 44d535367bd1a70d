// Stand-in for Firestore's online state.
package core;

public enum OnlineState {
    UNKNOWN, ONLINE, OFFLINE
}
