/*
 * Tests the callbacks behind TaskRunnable, MultiRunnable and TaskDispatcher, where a kind number
 * picks what run does with the target and the argument. The callbacks cover font delivery, view
 * effects, strict-mode penalties, a delayed profile install, layout delivery, thread settings,
 * future completion, a permit-limited executor, stop observers, system UI visibility and key-event
 * replies. Each test builds a runnable, runs it and checks the side effect, often through the
 * shared got list.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.view.View;

import androidx.profileinstaller.ProfileInstallerInitializer;

import app.firestore.TaskDispatcher;

import common.FontCallback;
import common.MethodChannel;
import common.PlatformChannel;

import completer.Completer;

import concurrent.LimitedExecutor;
import concurrent.ThreadSettings;

import core.StopObserverFragment;

import fragment.EffectsController;

import futures.BaseFuture;

import io.flutter.plugin.platform.PlatformPlugin;
import io.flutter.plugin.platform.VisibilityListener;

import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import layout.LayoutListener;

import operation.Operation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import strictmode.Violation;

import windowinfo.LayoutInfo;

@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
    /**
     * Collects what callbacks hand back; JUnit makes a new instance per test, so each test starts
     * with an empty list.
     */
    private final List<Object> got = new ArrayList<>();

    @Test
    public void typefaceReachesTheFontCallback() {
        // Kind 0 passes the typeface to the font callback.
        new TaskRunnable((FontCallback) got::add, 0, Typeface.MONOSPACE).run();
        assertEquals(List.of(Typeface.MONOSPACE), got);
    }

    @Test
    public void effectsControllerAppliesTheOperation() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Kind 1 applies the operation's visibility to its view.
        new TaskRunnable(new EffectsController(), 1, new Operation(view, View.GONE)).run();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void penaltyDeathLogsAndThrowsTheViolation() {
        Violation violation = new Violation("bad");
        // Kind 4 logs the violation with the fragment's name and then throws that same violation.
        assertSame(violation, assertThrows(Violation.class, new TaskRunnable("MyFragment", 4, violation)::run));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("FragmentStrictMode").get(0);
        assertEquals("Policy violation with PENALTY_DEATH in MyFragment", item.msg);
        assertSame(violation, item.throwable);
    }

    @Test
    public void profileInstallRunsBetweenFiveAndSixSecondsLater() {
        // Kind 5 schedules the install on the main looper: nothing is logged after 4999 ms, and a
        // log appears by 6000 ms.
        new TaskRunnable(new ProfileInstallerInitializer(), 5, RuntimeEnvironment.getApplication()).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(ShadowLog.getLogsForTag("ProfileInstaller").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        assertFalse(ShadowLog.getLogsForTag("ProfileInstaller").isEmpty());
    }

    @Test
    public void layoutInfoReachesTheConsumer() {
        LayoutInfo info = new LayoutInfo();
        // Kind 6 forwards the layout info to the listener's consumer.
        new TaskRunnable(new LayoutListener(got::add), 6, info).run();
        assertEquals(List.of(info), got);
    }

    @Test
    public void raiseNamesTheEntryKey() {
        // Kind 11 throws with a message that contains the entry's key.
        TaskRunnable raise = new TaskRunnable(new AbstractMap.SimpleEntry<>("someKey", 1), 11, null);
        assertTrue(assertThrows(RuntimeException.class, raise::run).getMessage().contains("someKey"));
    }

    @Test
    public void threadSettingsApplyBeforeTheRunnable() throws InterruptedException {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskWrites().penaltyLog().build();
        Runnable check = () -> got.add(Process.getThreadPriority(Process.myTid()) + " " + StrictMode.getThreadPolicy());
        // Kind 12 applies the priority and the thread policy before running the wrapped runnable,
        // which records both. A separate thread leaves the test thread's own settings untouched.
        Thread thread = new Thread(new TaskRunnable(new ThreadSettings(Process.THREAD_PRIORITY_BACKGROUND, policy), 12, check));
        thread.start();
        thread.join();
        assertEquals(List.of(Process.THREAD_PRIORITY_BACKGROUND + " " + policy), got);
    }

    @Test
    public void callableCompletesTheFutureOnceOrSetsTheException() throws Exception {
        Completer completer = new Completer();
        // Kind 13 completes the future with the callable's value. The second value is ignored
        // because the future is already done.
        new TaskRunnable((Callable<Object>) () -> "first", 13, completer).run();
        new TaskRunnable((Callable<Object>) () -> "second", 13, completer).run();
        assertEquals("first", completer.future.get());
        Completer forNull = new Completer();
        new TaskRunnable((Callable<Object>) () -> null, 13, forNull).run();
        // A null value is stored as the NULL marker, yet get still returns null.
        assertSame(BaseFuture.NULL, forNull.future.value);
        assertNull(forNull.future.get());
        Completer failing = new Completer();
        Exception error = new Exception("boom");
        new TaskRunnable((Callable<Object>) () -> { throw error; }, 13, failing).run();
        // A thrown exception becomes the cause of the ExecutionException.
        assertSame(error, assertThrows(ExecutionException.class, failing.future::get).getCause());
    }

    @Test
    public void limitedExecutorReleasesAndSchedulesNextEvenOnFailure() throws InterruptedException {
        List<Runnable> posted = new ArrayList<>();
        LimitedExecutor executor = new LimitedExecutor(posted::add, 1);
        // Takes the only permit, so the queued task has to wait for a release.
        executor.permits.acquire();
        executor.queue.add(() -> got.add("next"));
        TaskRunnable failing = new TaskRunnable(executor, 14, (Runnable) () -> { throw new IllegalStateException(); });
        // Kind 14 lets the runnable's exception escape but still posts one task. Running that task
        // runs the queued work, gives the permit back and posts nothing more.
        assertThrows(IllegalStateException.class, failing::run);
        assertEquals(1, posted.size());
        posted.get(0).run();
        assertEquals(List.of("next"), got);
        assertEquals(1, executor.permits.availablePermits());
        assertEquals(1, posted.size());
    }

    @Test
    public void stopObserverAddedOnceRunsCallbacksOnStop() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // Kind 17 adds a stop-observer fragment under a fixed tag and reuses it on the second
        // call, so both callbacks run on stop in the order they were added.
        new TaskRunnable(activity, 17, (Runnable) () -> got.add("a")).run();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("FirestoreOnStopObserverFragment");
        new TaskRunnable(activity, 17, (Runnable) () -> got.add("b")).run();
        assertSame(fragment, activity.getFragmentManager().findFragmentByTag("FirestoreOnStopObserverFragment"));
        assertTrue(fragment instanceof StopObserverFragment);
        controller.pause().stop();
        assertEquals(List.of("a", "b"), got);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain fragment under that tag makes kind 17 throw IllegalStateException.
        other.getFragmentManager().beginTransaction().add(new Fragment(), "FirestoreOnStopObserverFragment").commitNow();
        assertThrows(IllegalStateException.class, new TaskRunnable(other, 17, (Runnable) () -> { })::run);
    }

    @Test
    public void systemUiVisibilityGoesToTheChannel() {
        VisibilityListener listener = new VisibilityListener(new PlatformPlugin(new PlatformChannel(new MethodChannel("flutter/platform"))));
        // With the listener and a second argument of 2, a first argument of 0 reports true and 4
        // reports false to the channel.
        new MultiRunnable(0, 2, listener).run();
        new MultiRunnable(4, 2, listener).run();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MethodChannel");
        assertEquals("flutter/platform SystemChrome.systemUIChange [true]", logs.get(0).msg);
        assertEquals("flutter/platform SystemChrome.systemUIChange [false]", logs.get(1).msg);
        // With a second argument of 0, the font callback records nothing and a null target throws,
        // so only the two channel messages remain.
        new MultiRunnable(4, 0, (FontCallback) got::add).run();
        assertThrows(NullPointerException.class, new MultiRunnable(4, 0, null)::run);
        assertEquals(2, ShadowLog.getLogsForTag("MethodChannel").size());
        assertTrue(got.isEmpty());
    }

    @Test
    public void keyEventReplyTellsTheResponder() throws Exception {
        // The inner kind 0 wraps the responder. Only an explicit true handled flag reports true; a
        // false flag, a null reply and a reply without the flag all report false.
        TaskDispatcher dispatcher = new TaskDispatcher(0, new TaskDispatcher(0, (input.KeyEventResponder) got::add));
        dispatcher.onKeyEventHandled(new JSONObject("{\"handled\":true}"));
        dispatcher.onKeyEventHandled(new JSONObject("{\"handled\":false}"));
        dispatcher.onKeyEventHandled(null);
        dispatcher.onKeyEventHandled(new JSONObject());
        assertEquals(List.of(true, false, false, false), got);
    }
}
