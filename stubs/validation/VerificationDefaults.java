// Stand-in for androidx.window's default verification mode (2, quiet).
package validation;

public final class VerificationDefaults {
    public static final int DEFAULT_MODE = 2;
}
