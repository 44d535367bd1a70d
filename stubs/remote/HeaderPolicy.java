// Stand-in for Firestore's stream header policy: the response headers worth logging, in lower case.
package remote;

import java.util.Set;

public final class HeaderPolicy {
    public static final Set<String> LOGGED_HEADERS = Set.of("date", "x-google-backends", "x-google-netmon-label", "x-google-service", "x-google-gfe-request-trace");
}
