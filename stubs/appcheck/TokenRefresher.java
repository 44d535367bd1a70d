// Stand-in for App Check's token refresher: when the next refresh is due (ms).
package appcheck;

public final class TokenRefresher {
    public long nextRefreshTime;
}
