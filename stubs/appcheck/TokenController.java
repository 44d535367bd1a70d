// Stand-in for App Check's token controller: its executor, refresher and listeners.
package appcheck;

import android.content.Context;

import auth.TokenChangeListener;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import listeners.TokenSource;

public final class TokenController extends AppCheckImpl implements TokenSource {
    public final Executor executor;
    public final TokenRefresher refresher = new TokenRefresher();
    public final ArrayList appCheckListeners = new ArrayList();
    public final ArrayList tokenListeners = new ArrayList();

    public TokenController(Context context, String persistenceKey, Executor executor) {
        super(context, persistenceKey);
        this.executor = executor;
    }

    public void addListener(TokenChangeListener listener) {
        tokenListeners.add(listener);
    }
}
