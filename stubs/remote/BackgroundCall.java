// Stand-in for Firebase's heartbeat work: kind 1 stores today's heartbeat, with the user agent, in the component's store.
package remote;

import android.content.SharedPreferences;

import agent.UserAgent;

import app.firestore.DatabaseComponent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class BackgroundCall implements Callable {
    public final int kind;
    public final Object subject;

    public BackgroundCall(int kind, Object subject) {
        this.kind = kind;
        this.subject = subject;
    }

    /**
     * Ignores kind, so every value stores the heartbeat.
     */
    @Override
    public Object call() {
        DatabaseComponent component = (DatabaseComponent) subject;
        SharedPreferences store = (SharedPreferences) component.initializer.get();
        String userAgent = ((UserAgent) component.provider.get()).getUserAgent();
        store.edit().putString(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), userAgent).commit();
        return null;
    }
}
