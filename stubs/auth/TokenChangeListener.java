// Stand-in for Firestore's App Check token listener: keeps the last token it is told.
package auth;

import appcheck.TokenResult;

import listeners.TokenListener;

public final class TokenChangeListener implements TokenListener {
    public TokenResult token;

    @Override
    public void onTokenChanged(TokenResult result) {
        token = result;
    }
}
