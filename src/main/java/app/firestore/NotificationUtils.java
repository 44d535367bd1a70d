/*
 * Thin static wrappers over platform calls: a notification channel with one fixed id, language
 * ranges, StrictMode unbuffered-I/O detection, and TextView auto-sizing and font variation. Each
 * method passes its arguments straight to the platform API.
 */
package app.firestore;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.StrictMode;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

public abstract class NotificationUtils {
    public static NotificationChannel findChannel(NotificationManager manager) {
        // Returns null until a channel with this same id has been registered with the manager, for
        // example one built by createChannel.
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Uses the same fixed id that findChannel looks up, at high importance; the channel takes
     * effect only once it is passed to NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(
                "com.google.android.gms.availability",
                name,
                NotificationManager.IMPORTANCE_HIGH);
    }

    public static Locale.LanguageRange languageRange(String range) {
        // The platform constructor rejects an ill-formed range with IllegalArgumentException.
        return new Locale.LanguageRange(range);
    }

    public static void noOp() {

    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void setUniformAutoSize(TextView textView, int minTextSize, int maxTextSize, int precision) {
        // All three sizes are read as pixels, because the unit is fixed to COMPLEX_UNIT_PX.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, precision, TypedValue.COMPLEX_UNIT_PX);

    }

    public static void setFontVariation(TextView textView, String fvs) {
        textView.setFontVariationSettings(fvs);
    }

    public static void setPresetAutoSizes(TextView textView, int[] presetSizes) {
        // The preset sizes are likewise read as pixels.
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, TypedValue.COMPLEX_UNIT_PX);
    }
}
