// Stand-in for Firestore's activity-stop observer: runs its callbacks when the activity stops.
package core;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class StopObserverFragment extends Fragment {
    public final List<Runnable> onStopCallbacks = new ArrayList<>();

    @Override
    public void onStop() {
        super.onStop();
        for (Runnable callback : onStopCallbacks) {
            callback.run();
        }
    }
}
