// Stand-in for androidx.window's logger.
package shared;

public final class Logger {
    public static final Logger DEFAULT = new Logger();
}
