// Stand-in for androidx.fragment's strict-mode policy: its penalty flags.
package strictmode;

public final class StrictModePolicy {
    public static int flags;
}
