// Stand-in for androidx.window's argument checks.
package checks;

public final class Args {
    /** The verification modes are 0 (strict), 1 (log) and 2 (quiet). */
    public static void checkMode(int mode, String name) {
        if (mode < 0 || mode > 2) {
            throw new IllegalArgumentException(name + " is not a verification mode: " + mode);
        }
    }
}
