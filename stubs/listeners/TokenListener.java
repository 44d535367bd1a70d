// Stand-in for App Check's token listener.
package listeners;

import appcheck.TokenResult;

public interface TokenListener {
    void onTokenChanged(TokenResult result);
}
