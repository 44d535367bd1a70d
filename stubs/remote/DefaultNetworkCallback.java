// Stand-in for Firestore's network callback.
package remote;

import android.net.ConnectivityManager;

public final class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {}
