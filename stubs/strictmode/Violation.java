// Stand-in for androidx.fragment's strict-mode violation.
package strictmode;

public class Violation extends RuntimeException {
    public Violation(String message) {
        super(message);
    }
}
