// Stand-in for Firebase App Check: its token storage and the token it has cached.
package appcheck;

import android.content.Context;

public class AppCheckImpl {
    public final TokenStorage storage;
    public tokens.AppCheckToken cachedToken;

    public AppCheckImpl(Context context, String persistenceKey) {
        this.storage = new TokenStorage(context, persistenceKey);
    }
}
