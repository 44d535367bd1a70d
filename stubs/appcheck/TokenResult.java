// Stand-in for App Check's token result, as listeners get it.
package appcheck;

public final class TokenResult {
    public final tokens.AppCheckToken token;

    private TokenResult(tokens.AppCheckToken token) {
        this.token = token;
    }

    public static TokenResult of(tokens.AppCheckToken token) {
        return new TokenResult(token);
    }
}
