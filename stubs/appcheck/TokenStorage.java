// Stand-in for App Check's token storage: the preferences of one persistence key, opened on first use.
package appcheck;

import android.content.Context;

import components.Lazy;

import logging.Logger;

public final class TokenStorage {
    public static final Logger LOGGER = new Logger("TokenStorage");
    public final Lazy prefs;

    public TokenStorage(Context context, String persistenceKey) {
        this.prefs = new Lazy(() -> context.getSharedPreferences("com.google.firebase.appcheck.store." + persistenceKey, Context.MODE_PRIVATE));
    }
}
