// Stand-in for Firestore's Android connectivity monitor.
package remote;

import android.content.Context;
import android.net.ConnectivityManager;

public final class ConnectivityMonitor {
    public final Context context;
    public final ConnectivityManager connectivityManager;

    /**
     * Registers no callback or receiver, unlike Firestore's.
     */
    public ConnectivityMonitor(Context context) {
        this.context = context;
        this.connectivityManager = context.getSystemService(ConnectivityManager.class);
    }
}
