// Stand-in for Firestore's online state tracker.
package remote;

import core.OnlineState;

public final class OnlineStateTracker {
    public OnlineState state = OnlineState.UNKNOWN;

    public void updateState(OnlineState state) {
        this.state = state;
    }
}
