/*
 * Checks thin wrappers over Android platform calls under Robolectric: notification channel
 * creation and lookup, text auto-size and font-variation setters, language ranges and strict-mode
 * detection. It also checks two precomputed tables. One is the RoundingMode switch map; the other
 * is the default CAM16 viewing conditions, which the last test recomputes from the published
 * formulas.
 */
package app.firestore;

import static app.firestore.NotificationUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformWrappersTest {
    @Test
    public void notificationChannel() {
        var manager = getApplication().getSystemService(android.app.NotificationManager.class);
        var channel = createChannel("Availability");
        manager.createNotificationChannel(channel);
        // findChannel returns the channel created above, which createChannel gave high importance.
        assertEquals(channel, findChannel(manager));
        assertEquals(android.app.NotificationManager.IMPORTANCE_HIGH, findChannel(manager).getImportance());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void textAndPlatformWrappers() {
        var view = new TextView(getApplication());
        // Uniform auto-size with a minimum of 10, a maximum of 50 and a step of 2.
        setUniformAutoSize(view, 10, 50, 2);
        assertArrayEquals(new int[] {TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM, 10, 50, 2}, new int[] {view.getAutoSizeTextType(),
                view.getAutoSizeMinTextSize(), view.getAutoSizeMaxTextSize(), view.getAutoSizeStepGranularity()});
        setPresetAutoSizes(view, new int[] {12, 24});
        assertArrayEquals(new int[] {12, 24}, view.getAutoSizeTextAvailableSizes());
        setFontVariation(view, "'wght' 700");
        assertEquals("'wght' 700", view.getFontVariationSettings());
        // The range comes back in lower case.
        assertEquals("en-us", languageRange("en-US").getRange());
        var builder = new android.os.StrictMode.ThreadPolicy.Builder();
        // Adds unbuffered-IO detection to the builder; the built policy's mask must then contain
        // that bit.
        enableUnbufferedIoDetection(builder);
        // DETECT_THREAD_UNBUFFERED_IO
        assertEquals(32, 32 & (int) org.robolectric.util.ReflectionHelpers.getField(builder.build(), "mask"));
    }

    /**
     * Each RoundingMode ordinal indexes the table, giving the case number that the rounding code
     * switches on.
     */
    @Test
    public void roundingMap() {
        // By ordinal: UP, DOWN, CEILING, FLOOR, HALF_UP, HALF_DOWN, HALF_EVEN, UNNECESSARY.
        assertArrayEquals(new int[] {4, 2, 5, 3, 7, 6, 8, 1}, app.rounding.RoundingModeMap.$SwitchMap$java$math$RoundingMode);
    }

    @Test
    public void cam16DefaultViewingConditions() {
        // yb is the relative luminance of L* 50, since (50 + 16) / 116 = 66 / 116. The adapting
        // luminance is 200 / π times n.
        double yb = 100 * Math.pow(66.0 / 116, 3), n = yb / 100, la = 200 / Math.PI * n;
        double d = 1 - Math.exp((-la - 42) / 92) / 3.6, k4 = Math.pow(5 * la + 1, -4), nbb = 0.725 * Math.pow(n, -0.2);
        double fl = k4 * la + 0.1 * Math.pow(1 - k4, 2) * Math.cbrt(5 * la), aw = -0.305;
        double[][] m16 = {{0.401288, 0.650173, -0.051461}, {-0.250268, 1.204414, 0.045854}, {-0.002079, 0.048952, 0.953127}};
        double[] white = {95.047, 100, 108.883}, weight = {2, 1, 0.05};
        // Adds each channel's adapted white response to aw with weights 2, 1 and 0.05, starting
        // from -0.305.
        for (int i = 0; i < 3; i++) {
            double rgbW = m16[i][0] * white[0] + m16[i][1] * white[1] + m16[i][2] * white[2];
            double p = Math.pow(fl * (d * 100 / rgbW + 1 - d) * rgbW / 100, 0.42);
            aw += weight[i] * (400 * p / (p + 27.13) + 0.1);
        }
        var vc = app.tasks.ViewingConditions.DEFAULT;
        // Matched within 1e-4; c 0.69 and Nc 1 are the average-surround values.
        assertArrayEquals(new double[] {n, aw * nbb, nbb, nbb, 0.69, 1, fl, Math.pow(fl, 0.25), 1.48 + Math.sqrt(n)},
                new double[] {vc.n, vc.aw, vc.nbb, vc.ncb, vc.c, vc.nc, vc.fl, vc.fLRoot, vc.z}, 1e-4);
    }
}
