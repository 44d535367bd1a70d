// Stand-in for Firestore's and the color library's helpers: null checks, logging and CAM16 constants.
package util;

import android.util.Log;

public class Util {
    public static boolean debugEnabled;
    public static final float[] WHITE_POINT_D65 = {95.047F, 100.0F, 108.883F};
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288F, 0.650173F, -0.051461F},
            {-0.250268F, 1.204414F, 0.045854F},
            {-0.002079F, 0.048952F, 0.953127F}};

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /** Level 1 is debug, logged only when debug logging is on; 2 is a warning. */
    public static void log(int level, String tag, String format, Object... args) {
        if (level > 1 || debugEnabled) {
            Log.println(level > 1 ? Log.WARN : Log.DEBUG, tag, String.format(format, args));
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /** The Y of L* 50 in CIE L*a*b*. */
    public static float midGrayY() {
        double f = (50.0 + 16.0) / 116.0;
        return (float) (100.0 * f * f * f);
    }
}
