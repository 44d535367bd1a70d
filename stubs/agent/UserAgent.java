// Stand-in for Firebase's user-agent publisher: the library names it was built with, joined.
package agent;

public final class UserAgent {
    public final String[] libraries;

    public UserAgent(String... libraries) {
        this.libraries = libraries;
    }

    public String getUserAgent() {
        return String.join(" ", libraries);
    }
}
