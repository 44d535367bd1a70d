// Stand-in for the photo picker's SDK extension check: the R extension level this device reports.
package picker;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class ExtensionLevel {
    public static int get() {
        return Build.VERSION.SDK_INT >= 30 ? SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) : 0;
    }
}
