/*
 * Acts as many small callbacks, factories and providers, with the integer mode field choosing what
 * each implemented method does; for example mode 21 silences profile-installer logging and mode 0
 * makes the ViewModel factory demand CreationExtras. combineDeadKey reuses mode as its pending
 * dead-key state, so calling it changes the answers of every other mode switch on that instance.
 * Static helpers resolve photo-picker activities, map a media type to a MIME filter, forward
 * lifecycle events and call View.setFrame by reflection. The looked-up Method is cached in static
 * fields shared by all instances.
 */
package app.firestore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.ihsan.islamic_app.R;

import validation.ValidSpecification;

import inject.Provider;

import menu.MenuCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ProxySelector;

import shared.Logger;

public class CompatHelper implements MenuCallback, summary.SummarySource, profile.DiagnosticsCallback, ViewModelProvider.Factory, Provider, modules.VersionSource {
    /**
     * Set after the first lookup attempt, whether or not it succeeded, so later calls skip the
     * reflective lookup; setFrameMethod stays null when the lookup failed.
     */
    public static boolean setFrameResolved;
    public static Method setFrameMethod;
    public static CompatHelper primary;
    public static CompatHelper secondary;
    /**
     * Selects the branch taken by each switch below; combineDeadKey also stores the pending dead
     * key here, with 0 meaning none is pending.
     */
    public int mode;

    private void setMode(int i) {
        this.mode = i;

    }

    @Override
    public int getLocalVersion(Context context) {
        // Reports mode itself as the local version, so a helper built with mode 3 answers 3.
        return mode;
    }

    @Override
    public boolean onOpenSubMenu(menu.MenuModel menuModel) {
        return false;
    }

    @Override
    public void onCloseMenu(menu.MenuModel menuModel, boolean z) {

    }

    public void setEnabledState(boolean b) {

    }


    /**
     * Mode 19 treats the preference as an EditTextPreference and every other mode treats it as a
     * ListPreference, so passing the other kind throws ClassCastException. A null or empty value
     * is shown as the not_set string rather than as a blank summary.
     */
    public CharSequence getSummary(Preference preference) {
        switch (mode) {
            case 19: {
                EditTextPreference editTextPreference = (EditTextPreference) preference;
                String text = editTextPreference.getText();
                return TextUtils.isEmpty(text) ? editTextPreference.getContext().getString(R.string.not_set) : text;
            }
            default: {
                ListPreference listPreference = (ListPreference) preference;
                CharSequence entry = listPreference.getEntry();
                return TextUtils.isEmpty(entry) ? listPreference.getContext().getString(R.string.not_set) : entry;
            }
        }
    }

    public void setActiveState(boolean z) {
    }


    @Override
    public int getRemoteVersion(Context context, boolean z) {
        // The remote version is always 0, whatever the context or flag.
        return 0;
    }


    @Override
    public void onResultReceived(int resultCode, Object diagnostic) {
        // Mode 21 drops every result report without logging.
        if (mode == 21) {
            return;
        }
        // Codes without a case, such as 9, keep this empty string and are still logged at debug
        // level.
        String translatedResultCode = "";
        switch (resultCode) {
            case 1 -> {
                translatedResultCode = "RESULT_INSTALL_SUCCESS";
            }
            case 2 -> {
                translatedResultCode = "RESULT_ALREADY_INSTALLED";
            }
            case 3 -> {
                translatedResultCode = "RESULT_UNSUPPORTED_ART_VERSION";
            }
            case 4 -> {
                translatedResultCode = "RESULT_NOT_WRITABLE";
            }
            case 5 -> {
                translatedResultCode = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            }
            case 6 -> {
                translatedResultCode = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            }
            case 7 -> {
                translatedResultCode = "RESULT_IO_EXCEPTION";
            }
            case 8 -> {
                translatedResultCode = "RESULT_PARSE_EXCEPTION";
            }
            case 10 -> {
                translatedResultCode = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            }
            case 11 -> {
                translatedResultCode = "RESULT_DELETE_SKIP_FILE_SUCCESS";
            }
        }

        // This will be an error or exception.
        if ((resultCode == 6) || (resultCode == 7) || (resultCode == 8)) {
            // Codes 6, 7 and 8 are logged as errors with the diagnostic cast to Throwable, so for
            // them the caller must pass a Throwable or null; any other object throws
            // ClassCastException here.
            Log.e("ProfileInstaller", translatedResultCode, (Throwable) diagnostic);
        } else {
            Log.d("ProfileInstaller", translatedResultCode);
        }
    }

    @Override
    public void onProfileCompressed() {
        // Uses the same mode 21 silencing as onResultReceived.
        if (mode == 21) {
            return;
        }
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }


    @Override
    public ViewModel create(Class cls) {
        // Mode 0 refuses the extras-free call; any other mode ignores cls and returns a new
        // BasicViewModel each time.
        switch (mode) {
            case 0:throw new UnsupportedOperationException(
                    "Factory.create(String) is unsupported.  This Factory requires "
                            + "`CreationExtras` to be passed into `create` method.");
            default:return new models.BasicViewModel();
        }

    }

    @Override
    public ViewModel create(Class cls, CreationExtras extras) {
        // Mode 0 ignores both the class and the extras and returns a new SavedStateHandlesVM;
        // other modes fall through to the one-argument create, which for them yields a
        // BasicViewModel.
        switch (mode) {
            case 0: return new SavedStateHandlesVM();
            default:return create(cls);
        }

    }

    @Override
    public Object get() {
        // Mode 0 builds a new DefaultInstance on every call, while other modes return the
        // process-wide default ProxySelector.
        switch (mode) {
            case 0: return new inject.DefaultInstance();
            default: {return ProxySelector.getDefault();}
        }
    }

    public CompatHelper() {
        this.mode = 0;
    }


    public CompatHelper(int mode) {
        setMode(mode);
    }
    public CompatHelper(int requestedMode,int unused) {
        initWithMode(requestedMode, unused);
    }

    /**
     * Every branch overwrites the direct assignment above. The listed modes are kept and any other
     * value becomes 2, so a request for 7 ends as mode 2 while one for 24 stays 24. The second
     * argument is not read.
     */
    private void initWithMode(int requestedMode, int unused) {
        this.mode = requestedMode;
        switch (requestedMode) {
            case 3->setMode(3);
            case 4->setMode(4);
            case 5->setMode(5);
            case 6->setMode(6);
            case 10->setMode(10);
            case 12->setMode(12);
            case 13->setMode(13);
            case 14->setMode(14);
            case 15->setMode(15);
            case 16->setMode(16);
            case 17->setMode(17);
            case 18->setMode(18);
            case 24->setMode(24);
            case 25->setMode(25);
            case 26->setMode(26);
            case 29->setMode(29);
            default->setMode(2);
        }
    }


    /**
     * Combines a pending dead key with the given character. A combining accent is stored
     * as the pending dead key; otherwise the composed character, or the character itself
     * when nothing composes, is returned.
     */
    public Character combineDeadKey(final int unicode) {
        var combinedChar = (char) unicode;  // by default composite ch is the last entered ch


        // An input flagged as a combining accent is a dead key: its accent bits become pending,
        // and if an accent was already pending the two are merged by getDeadChar.
        if (((unicode & KeyCharacterMap.COMBINING_ACCENT) != 0)) {
            int accent = unicode & KeyCharacterMap.COMBINING_ACCENT_MASK;
            mode = mode != 0 ? KeyCharacterMap.getDeadChar(mode, accent) : accent;
        } else if (mode != 0) {
            // A plain character after a pending accent is composed with it. A result of 0 means no
            // composition, so an accent followed by a letter with no accented form returns the
            // letter unchanged.
            int combined = KeyCharacterMap.getDeadChar(mode, unicode);
            if (combined > 0)
                combinedChar = (char) combined;
            // The pending accent is cleared whether or not composition succeeded, so it affects
            // only the next character.
            mode = 0;
        }

        return Character.valueOf(combinedChar);
    }

    /**
     * Only a system app matching the default category qualifies; resolveActivity returns null when
     * no such activity handles the action.
     */
    public static ResolveInfo resolveGmsPickImages(Activity context) {
        util.Support.checkNotNull(context, "context");
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("com.google.android.gms.provider.action.PICK_IMAGES");
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY);
    }

    /**
     * Performs the same system-only lookup as resolveGmsPickImages, for a different action.
     */
    public static ResolveInfo resolveSystemPickImages(Activity context) {
        util.Support.checkNotNull(context, "context");
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("androidx.activity.result.contract.action.PICK_IMAGES");
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY);
    }

    /**
     * ImageAndVideo has no single MIME type and yields null, meaning no filter; any
     * VisualMediaType other than the three handled subclasses throws UnexpectedInputException.
     */
    public static String getVisualMimeType(picker.VisualMediaType input) {
        util.Support.checkNotNull(input, "input");
        String mimeType;
        if (input instanceof picker.ImageOnly) {
            mimeType = "image/*";
        } else if (input instanceof picker.VideoOnly) {
            mimeType = "video/*";
        } else {
            if (!(input instanceof picker.ImageAndVideo)) {
                throw new errors.UnexpectedInputException();
            }

            mimeType = null;
        }
        return mimeType;
    }

    public static void dispatchLifecycleEvent(Activity activity, Lifecycle.Event event) {
        util.Support.checkNotNull(activity, "activity");
        util.Support.checkNotNull(event, "event");
        // Only a LifecycleOwner activity whose lifecycle is a LifecycleRegistry receives the event.
        // Others are ignored without error.
        if (!(activity instanceof LifecycleOwner)) {
            return;
        }
        Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
        if (lifecycle instanceof LifecycleRegistry) {
            ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
        }
    }

    /**
     * The first call looks up the hidden setFrame(int,int,int,int) and marks the lookup done even
     * on failure, so after a failed lookup every call does nothing. An IllegalAccessException is
     * ignored, while an exception thrown inside setFrame has its cause rethrown wrapped in a
     * RuntimeException.
     */
    public void setViewFrame(View view, int left, int top, int right, int bottom) {
        if (!setFrameResolved) {
            try {
                Class<?>[] parameterTypes = new Class<?>[]{int.class, int.class, int.class, int.class};
                setFrameMethod = View.class.getDeclaredMethod("setFrame", parameterTypes);
                setFrameMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                android.util.Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e);
            }
            setFrameResolved = true;
        }
        if (setFrameMethod != null) {
            try {
                setFrameMethod.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }

    /**
     * API 33 and up always has the picker. Versions 30 to 32 need extension level 2 or more, so
     * SDK 31 at level 1 gives false, and anything below 30 gives false.
     */
    public static boolean isPhotoPickerAvailable() {
        if (Build.VERSION.SDK_INT >= 33) {
            return true;
        }
        return Build.VERSION.SDK_INT >= 30 && picker.ExtensionLevel.get() >= 2;
    }

    /**
     * Checks the receiver for null and validates the mode through checkMode before building the
     * ValidSpecification with the default logger.
     */
    public static ValidSpecification lazyOf(Object obj, int mode) {
        util.Support.checkNotNull(obj, "<this>");
        checks.Args.checkMode(mode, "verificationMode");
        return new ValidSpecification(obj, mode, Logger.DEFAULT);
    }


}
