// Stand-in for the profile installer's delayed start: kind 0 hands on to androidx's ProfileInstaller.
package profile;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

public final class InstallRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public InstallRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        ProfileInstaller.writeProfile(context);
    }
}
