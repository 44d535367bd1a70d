// Stand-in for Firestore's App Check credentials provider: the token source once it is ready, and its listener.
package auth;

import listeners.TokenSource;

public final class TokenProviderHolder {
    public TokenSource provider;
    public final TokenChangeListener listener = new TokenChangeListener();
}
