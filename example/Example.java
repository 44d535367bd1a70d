/*
 * Drives the library as an app would, inside a Robolectric test, and prints each result. It wires
 * a component container, builds a database component through the dispatcher and schedules its
 * start-up. It then saves and restores an app-check token through two task kinds, composes a dead
 * key with a letter, and reads preference summaries.
 */
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyCharacterMap;

import agent.UserAgent;

import androidx.preference.EditTextPreference;

import app.firestore.CompatHelper;
import app.firestore.DatabaseComponent;
import app.firestore.TaskDispatcher;
import app.tasks.TaskRunnable;

import appcheck.AppCheckImpl;
import appcheck.AppCheckToken;
import appcheck.DefaultToken;

import common.ComponentContainer;

import completion.TaskCompletionSource;

import components.Qualified;

import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.AppInstance;

/** Uses the library as a caller would, hosted by Robolectric, and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        AppInstance app = new AppInstance("example", "1:1:android:1");
        Qualified background = new Qualified();
        ComponentContainer container = new ComponentContainer();
        container.components.put(Context.class, context);
        container.components.put(AppInstance.class, app);
        container.components.put(UserAgent.class, new UserAgent("fire-core/1.0", "fire-fst/1.0"));
        container.components.put("helper", new CompatHelper(3, 0));
        // The cast turns the method reference into an Executor that runs each task on the calling
        // thread, so the start-up work scheduled below has finished before the next print reads
        // the store.
        container.components.put(background, (Executor) Runnable::run);
        // Kind 0 with the background key builds a DatabaseComponent from the container, taking its
        // executor from the entry stored under that same key.
        DatabaseComponent component = (DatabaseComponent) new TaskDispatcher(0, background).create(container);
        component.scheduleInit();
        System.out.println("Heartbeat stored: " + ((SharedPreferences) component.initializer.get()).getAll());

        AppCheckImpl appCheck = new AppCheckImpl(context, app.getPersistenceKey());
        // Kind 8 saves the token under appCheck's persistence key; kind 7 then loads it back into
        // cachedToken and completes the fresh source.
        new TaskRunnable(appCheck, 8, new DefaultToken("token-1", 1000L, 3600000L)).run();
        new TaskRunnable(appCheck, 7, new TaskCompletionSource()).run();
        AppCheckToken token = (AppCheckToken) appCheck.cachedToken;
        System.out.println("Restored token: " + token.token + ", receivedAt " + token.receivedAt + ", expiresIn " + token.expiresIn);

        CompatHelper keys = new CompatHelper();
        // The accent flag OR'ed with the acute sign arms composition, so the letter passed next
        // comes back composed.
        keys.combineDeadKey(KeyCharacterMap.COMBINING_ACCENT | '\u00B4');
        System.out.println("Composed: " + keys.combineDeadKey('e'));

        EditTextPreference preference = new EditTextPreference(context);
        // With no text set, kind 19 gives a placeholder summary, which the helper tests show as
        // "Not set".
        System.out.println("Summary when empty: " + new CompatHelper(19).getSummary(preference));
        preference.setText("example text");
        System.out.println("Summary: " + new CompatHelper(19).getSummary(preference));
    }
}
