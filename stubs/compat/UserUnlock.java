// Stand-in for androidx.core's UserManager compat: whether the user is unlocked.
package compat;

import android.content.Context;
import android.os.UserManager;

public final class UserUnlock {
    /**
     * Unlike androidx, which returns true below API 24, this always asks UserManager.
     */
    public static boolean isUnlocked(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
