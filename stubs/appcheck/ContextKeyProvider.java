// Stand-in for Firebase's heartbeat store provider: kind 1 gives the heartbeat preferences of one persistence key, opened on first get().
package appcheck;

import android.content.Context;

import deferred.DeferredProvider;

public final class ContextKeyProvider implements DeferredProvider {
    public final int kind;
    public final Context context;
    public final String persistenceKey;
    private Object value;

    public ContextKeyProvider(int kind, Context context, String persistenceKey) {
        this.kind = kind;
        this.context = context;
        this.persistenceKey = persistenceKey;
    }

    @Override
    public synchronized Object get() {
        if (value == null) {
            value = context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey, Context.MODE_PRIVATE);
        }
        return value;
    }
}
