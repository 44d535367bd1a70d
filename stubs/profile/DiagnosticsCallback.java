// Stand-in for the profile installer's diagnostics callback.
package profile;

public interface DiagnosticsCallback {
    void onResultReceived(int resultCode, Object diagnostic);

    void onProfileCompressed();
}
