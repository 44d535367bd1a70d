/*
 * Checks component wiring and app-check token handling under Robolectric: the kind 0 factory that
 * assembles a DatabaseComponent from a container, the heartbeat write and when it is skipped,
 * saving and restoring tokens through TaskRunnable kinds 8 and 7, the token controller's refresh
 * time and listeners, and the provider helpers behind kinds 9 and 10. Several components get the
 * shared queue as their executor. Work they schedule is therefore visible only after a test
 * removes and runs it, and an empty queue shows that nothing was scheduled. Stored tokens outlive
 * the AppCheckImpl instance, since a second instance with the same key reads them back.
 */
package app.firestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.UserManager;

import agent.UserAgent;
import app.tasks.TaskRunnable;
import appcheck.AppCheckImpl;
import appcheck.ContextKeyProvider;
import appcheck.DefaultToken;
import appcheck.TokenController;
import auth.TokenChangeListener;
import auth.TokenProviderHolder;
import com.google.firebase.storage.StorageRegistrar;
import common.ComponentContainer;
import completion.TaskCompletionSource;
import components.LazySet;
import components.OptionalProvider;
import components.Qualified;
import inject.Provider;
import platform.AppInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCheckComponentsTest {
    /**
     * Preference key holding the stored token's type, read back to see which format the last save
     * chose.
     */
    private static final String TYPE = "com.google.firebase.appcheck.TOKEN_TYPE";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Executor target: tasks pile up here and run only when a test removes them and runs them in
     * order.
     */
    private final List<Runnable> queue = new ArrayList<>();
    /**
     * The expected refresh times below follow from these numbers: issued at 1000 with a lifetime
     * of 3600000.
     */
    private final DefaultToken token = new DefaultToken("t", 1000, 3600000);
    // Not the default token type: a raw token issued at 1 s that expires at 3601 s.
    private final tokens.AppCheckToken rawToken = new tokens.AppCheckToken() {
        @Override
        public String getToken() {
            return "h.eyJpYXQiOjEsImV4cCI6MzYwMX0=.s";
        }
    };

    @Test
    public void componentFactory() {
        ComponentContainer container = new ComponentContainer();
        Map<Object, Object> c = container.components;
        AppInstance app = new AppInstance("a", "1");
        UserAgent agent = new UserAgent("x");
        Executor executor = queue::add;
        Qualified key = new Qualified();
        CompatHelper h1 = new CompatHelper(), h2 = new CompatHelper();
        c.put(Context.class, context);
        c.put(AppInstance.class, app);
        c.put(UserAgent.class, agent);
        c.put(CompatHelper.class, h1);
        c.put(new Qualified(), h2);
        c.put(key, executor);
        // The executor comes only from the entry under the Qualified key given to the dispatcher.
        // Meanwhile componentNames gathers both helpers, h1 stored under its class and h2 under an
        // unrelated Qualified key.
        DatabaseComponent dc = (DatabaseComponent) new TaskDispatcher(0, key).create(container);
        assertSame(context, dc.appContext);
        // The persistence key joins the app's two constructor values with a plus sign, so "a" and
        // "1" give "a+1".
        assertEquals("a+1", ((ContextKeyProvider) dc.initializer).persistenceKey);
        assertEquals(Set.of(h1, h2), dc.componentNames);
        assertSame(agent, dc.provider.get());
        assertSame(executor, dc.executor);
        // Kind 1 with a StorageRegistrar builds a registrar bound to the app from the same
        // container.
        assertSame(app, ((StorageRegistrar) new TaskDispatcher(1, new StorageRegistrar()).create(container)).app);
    }

    @Test
    public void heartbeat() {
        DatabaseComponent dc = new DatabaseComponent(context, "k", Set.of("db"), () -> new UserAgent("a/1", "b/2"), queue::add);
        SharedPreferences store = (SharedPreferences) dc.initializer.get();
        dc.scheduleInit();
        // Runs the queued heartbeat write; the stored value shows both user-agent parts joined by
        // a space.
        queue.remove(0).run();
        assertEquals("[a/1 b/2]", store.getAll().values().toString());
        // Neither this call, made with an empty name set, nor the call after the user is locked
        // queues anything, as the final assertion shows.
        new DatabaseComponent(context, "k", Set.of(), dc.provider, queue::add).scheduleInit();
        // Marks the user as locked before scheduling again.
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
        dc.scheduleInit();
        assertTrue(queue.isEmpty());
    }

    @Test
    public void tokenStoreAndRestore() {
        // Saves through one instance and restores through a new one with the same key, so the
        // value comes from preferences rather than from the instance.
        new TaskRunnable(new AppCheckImpl(context, "k"), 8, token).run();
        AppCheckImpl appCheck = new AppCheckImpl(context, "k");
        TaskCompletionSource source = new TaskCompletionSource();
        new TaskRunnable(appCheck, 7, source).run();
        DefaultToken got = (DefaultToken) appCheck.cachedToken;
        assertEquals(List.of("t", 1000L, 3600000L), List.of(got.token, got.receivedAt, got.expiresIn));
        assertTrue(source.task.isSuccessful());
        // A successful restore completes the source with a null result.
        assertNull(source.task.getResult());
        SharedPreferences prefs = (SharedPreferences) appCheck.storage.prefs.get();
        // An unrecognised type name makes restore wipe every stored entry, yet the task still
        // succeeds.
        prefs.edit().putString(TYPE, "BAD").commit();
        source = new TaskCompletionSource();
        new TaskRunnable(appCheck, 7, source).run();
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(source.task.isSuccessful());
        // A token that is not a DefaultToken is saved under the unknown-type marker and restored
        // with the same token string.
        new TaskRunnable(appCheck, 8, rawToken).run();
        assertEquals("UNKNOWN_APP_CHECK_TOKEN", prefs.getString(TYPE, null));
        new TaskRunnable(appCheck, 7, new TaskCompletionSource()).run();
        assertEquals(rawToken.getToken(), appCheck.cachedToken.getToken());
    }

    @Test
    public void newToken() {
        TokenController controller = new TokenController(context, "k", queue::add);
        TokenChangeListener listener = new TokenChangeListener();
        controller.addListener(listener);
        // handleResult returns a task holding the same token. Before returning, it caches the
        // token, sets the refresh time and notifies listeners.
        assertSame(token, new TaskDispatcher(0, controller).handleResult(token).getResult());
        assertSame(token, controller.cachedToken);
        // 2101000 is the issue time 1000 plus half of the 3600000 lifetime plus 300000.
        assertEquals(2101000, controller.refresher.nextRefreshTime);
        assertSame(token, listener.token.token);
        // The save to preferences was queued, so the type key only appears after this queued task
        // runs.
        queue.remove(0).run();
        assertEquals("DEFAULT_APP_CHECK_TOKEN", ((SharedPreferences) controller.storage.prefs.get()).getString(TYPE, null));
        new TaskDispatcher(0, controller).handleResult(new DefaultToken("u", 1000, 400000));
        // For a 400000 lifetime, 341000 is 60000 before the expiry at 1000 + 400000.
        assertEquals(341000, controller.refresher.nextRefreshTime);
        new TaskDispatcher(0, controller).handleResult(rawToken);
        assertSame(rawToken, controller.cachedToken);
        // The raw token spans the same window as the default one, so it gets the same refresh
        // time.
        assertEquals(2101000, controller.refresher.nextRefreshTime);
    }

    @Test
    public void tokenProviderReady() {
        TokenController controller = new TokenController(context, "k", queue::add);
        TokenProviderHolder holder = new TokenProviderHolder();
        // onDependencyReady stores the supplied controller and registers the holder's listener
        // with it, so a later token reaches holder.listener.
        new TaskDispatcher(0, holder).onDependencyReady(() -> controller);
        assertSame(controller, holder.provider);
        new TaskDispatcher(0, controller).handleResult(token);
        assertSame(token, holder.listener.token.token);
        // A null provider clears the holder but leaves the earlier listener registered, so the
        // controller still counts one.
        new TaskDispatcher(0, holder).onDependencyReady(() -> null);
        assertNull(holder.provider);
        assertEquals(1, controller.tokenListeners.size());
    }

    @Test
    public void optionalProvider() {
        List<Provider> handed = new ArrayList<>();
        OptionalProvider optional = new OptionalProvider(handed::add);
        Provider provider = () -> "v";
        // Kind 9 hands the provider to the consumer once; a second hand-over throws
        // IllegalStateException.
        new TaskRunnable(optional, 9, provider).run();
        assertEquals(List.of(provider), handed);
        assertThrows(IllegalStateException.class, () -> new TaskRunnable(optional, 9, provider).run());
    }

    @Test
    public void lazySet() {
        LazySet set = new LazySet();
        Provider provider = () -> "a";
        // Kind 10 adds the provider. get resolves the providers added so far, and a provider added
        // afterwards is also resolved into actualSet.
        new TaskRunnable(set, 10, provider).run();
        assertEquals(Set.of(provider), set.providers);
        assertEquals(Set.of("a"), set.get());
        new TaskRunnable(set, 10, (Provider) () -> "b").run();
        assertEquals(Set.of("a", "b"), set.actualSet);
    }
}
