/*
 * Exercises the behaviours gathered in CompatHelper, where the integer constructor argument
 * chooses which behaviour an instance has: dead-key composition, preference summaries,
 * profile-installer result logging, view-model and provider factories, view framing and lazy
 * specs. It also covers the static helpers for photo-picker resolution and availability and for
 * lifecycle dispatch. Most checks run against Robolectric shadows and logs, and one test overrides
 * static SDK fields to try several platform levels.
 */
package app.firestore;

import static app.firestore.CompatHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Activity;
import android.content.*;
import android.os.ext.SdkExtensions;
import android.view.*;

import androidx.lifecycle.*;
import androidx.preference.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import picker.*;

@RunWith(RobolectricTestRunner.class)
public class CompatHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deadKeyComposesWithALetterAndDropsWhenNothingComposes() {
        CompatHelper helper = new CompatHelper();
        int acute = KeyCharacterMap.COMBINING_ACCENT | 0x00B4;
        // The first call returns the accent-flagged code itself as a char and arms composition.
        assertEquals(Character.valueOf((char) (KeyCharacterMap.COMBINING_ACCENT | 0x00B4)), helper.combineDeadKey(acute));
        // 'e' after the acute accent yields 'é' and resets mode to 0.
        assertEquals(Character.valueOf('é'), helper.combineDeadKey('e'));
        assertEquals(0, helper.mode);
        helper.combineDeadKey(acute);
        // 'x' does not compose with the accent, so it comes out plain and the accent is dropped;
        // the following 'x' is plain as well.
        assertEquals(Character.valueOf('x'), helper.combineDeadKey('x'));
        assertEquals(Character.valueOf('x'), helper.combineDeadKey('x'));
    }

    @Test
    public void preferenceSummary() {
        var text = new EditTextPreference(context);
        // Kind 19 summarises an EditTextPreference by its text, or "Not set" when there is none.
        assertEquals("Not set", new CompatHelper(19).getSummary(text));
        text.setText("a");
        assertEquals("a", new CompatHelper(19).getSummary(text));
        var list = new ListPreference(context);
        list.setEntries(new String[] {"B"});
        list.setEntryValues(new String[] {"b"});
        assertEquals("Not set", new CompatHelper(0).getSummary(list));
        list.setValue("b");
        // Kind 0 shows the entry label that matches the value, so value "b" displays "B".
        assertEquals("B", new CompatHelper(0).getSummary(list));
    }

    @Test
    public void profileDiagnostics() {
        var failure = new Exception();
        // Both kinds receive every code from 1 to 11, yet the expected string has one entry per
        // code and a single compression notice, so only one kind of each pair logs. Codes 6 to 8
        // log as errors carrying the passed exception; code 9 logs an empty message without that
        // marker.
        for (int code = 1; code <= 11; code++) {
            new CompatHelper(0).onResultReceived(code, failure);
            new CompatHelper(21).onResultReceived(code, failure);
        }
        new CompatHelper(0).onProfileCompressed();
        new CompatHelper(21).onProfileCompressed();
        var logs = new StringBuilder();
        for (var item : ShadowLog.getLogsForTag("ProfileInstaller")) {
            // Prefixes E: only to entries logged at error level with the very exception object
            // passed in.
            logs.append(item.type == android.util.Log.ERROR && item.throwable == failure ? "E:" : "").append(item.msg).append(',');
        }
        assertEquals("RESULT_INSTALL_SUCCESS,RESULT_ALREADY_INSTALLED,RESULT_UNSUPPORTED_ART_VERSION,RESULT_NOT_WRITABLE,"
                + "RESULT_DESIRED_FORMAT_UNSUPPORTED,E:RESULT_BASELINE_PROFILE_NOT_FOUND,E:RESULT_IO_EXCEPTION,"
                + "E:RESULT_PARSE_EXCEPTION,,RESULT_INSTALL_SKIP_FILE_SUCCESS,RESULT_DELETE_SKIP_FILE_SUCCESS,"
                + "DIAGNOSTIC_PROFILE_IS_COMPRESSED,", logs.toString());
    }

    @Test
    public void viewModelFactory() {
        var extras = androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
        // Kind 0 builds SavedStateHandlesVM only through the extras overload; the one-argument
        // overload throws UnsupportedOperationException. Kind 1 returns a BasicViewModel from both
        // overloads.
        assertTrue(new CompatHelper(0).create(SavedStateHandlesVM.class, extras) instanceof SavedStateHandlesVM);
        assertThrows(UnsupportedOperationException.class, () -> new CompatHelper(0).create(SavedStateHandlesVM.class));
        assertTrue(new CompatHelper(1).create(ViewModel.class) instanceof models.BasicViewModel);
        assertTrue(new CompatHelper(1).create(ViewModel.class, extras) instanceof models.BasicViewModel);
    }

    @Test
    public void provider() {
        // Kind 0 supplies a DefaultInstance; kind 1 supplies the JVM's default ProxySelector.
        assertTrue(new CompatHelper(0).get() instanceof inject.DefaultInstance);
        assertSame(java.net.ProxySelector.getDefault(), new CompatHelper(1).get());
    }

    @Test
    public void modes() {
        // With a first argument of 7, the two-argument constructor stores mode 2, so mode is not
        // simply the first argument.
        assertEquals(2, new CompatHelper(7, 0).mode);
        var helper = new CompatHelper(29, 0);
        // getLocalVersion reports 29, the first constructor argument, while getRemoteVersion gives
        // 0 and the sub-menu is declined.
        assertEquals(29, helper.getLocalVersion(context));
        assertEquals(0, helper.getRemoteVersion(context, true));
        assertFalse(helper.onOpenSubMenu(new menu.MenuModel()));
    }

    @Test
    public void photoPicker() {
        var activity = Robolectric.buildActivity(Activity.class).get();
        // With no activity registered for the pick-images actions, both resolvers return null.
        assertNull(resolveGmsPickImages(activity));
        assertNull(resolveSystemPickImages(activity));
        var handler = ShadowResolveInfo.newResolveInfo("", "picker", "picker.Pick");
        // The handler is flagged as a system app and registered for both pick-images actions,
        // after which both resolvers find it.
        handler.activityInfo.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        for (var action : new String[] {"com.google.android.gms.provider", "androidx.activity.result.contract"}) {
            Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(action + ".action.PICK_IMAGES"), handler);
        }
        assertEquals("picker.Pick", resolveGmsPickImages(activity).activityInfo.name);
        assertEquals("picker.Pick", resolveSystemPickImages(activity).activityInfo.name);
        // Image-only and video-only requests map to wildcard MIME types, the mixed request maps to
        // null, and an unknown VisualMediaType throws.
        assertEquals("image/*", getVisualMimeType(new ImageOnly()));
        assertEquals("video/*", getVisualMimeType(new VideoOnly()));
        assertNull(getVisualMimeType(new ImageAndVideo()));
        assertThrows(errors.UnexpectedInputException.class, () -> getVisualMimeType(new VisualMediaType() {}));
        int extension = SdkExtensions.getExtensionVersion(30);
        try {
            // Each row gives SDK level, R extension level and expected availability: 35 with
            // extension 0 is available, 30 needs extension 2 rather than 1, and 29 is unavailable
            // even with extension 2.
            for (int[] c : new int[][] {{35, 0, 1}, {30, 1, 0}, {30, 2, 1}, {29, 2, 0}}) {
                setStaticField(android.os.Build.VERSION.class, "SDK_INT", c[0]);
                setStaticField(SdkExtensions.class, "R_EXTENSION_INT", c[1]);
                assertEquals(c[2] == 1, isPhotoPickerAvailable());
            }
        } finally {
            // Puts the real extension level back so that later tests see it.
            setStaticField(SdkExtensions.class, "R_EXTENSION_INT", extension);
        }
    }

    @Test
    public void lifecycleDispatch() {
        var owner = Robolectric.buildActivity(androidx.core.app.ComponentActivity.class).create().get();
        // The owner's lifecycle moves to STARTED. A plain Activity without that lifecycle is
        // accepted without an exception.
        dispatchLifecycleEvent(owner, Lifecycle.Event.ON_START);
        assertEquals(Lifecycle.State.STARTED, owner.getLifecycle().getCurrentState());
        dispatchLifecycleEvent(Robolectric.buildActivity(Activity.class).get(), Lifecycle.Event.ON_START);
    }

    @Test
    public void viewFrame() {
        var view = new View(context);
        // Arguments are left, top, right and bottom, in that order.
        new CompatHelper().setViewFrame(view, 1, 2, 30, 40);
        assertArrayEquals(new int[] {1, 2, 30, 40}, new int[] {view.getLeft(), view.getTop(), view.getRight(), view.getBottom()});
    }

    @Test
    public void lazySpecification() {
        var value = new Object();
        // lazyOf keeps the value and the mode and attaches the default logger; mode 3 is rejected
        // with IllegalArgumentException.
        var spec = lazyOf(value, 1);
        assertSame(value, spec.value);
        assertEquals(1, spec.verificationMode);
        assertSame(shared.Logger.DEFAULT, spec.logger);
        assertThrows(IllegalArgumentException.class, () -> lazyOf(value, 3));
    }
}
