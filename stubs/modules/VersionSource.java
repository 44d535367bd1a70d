// Stand-in for a module's version lookup.
package modules;

import android.content.Context;

public interface VersionSource {
    int getLocalVersion(Context context);

    int getRemoteVersion(Context context, boolean z);
}
