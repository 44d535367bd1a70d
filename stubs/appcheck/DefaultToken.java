// Stand-in for App Check's default token type.
package appcheck;

public final class DefaultToken extends AppCheckToken {
    public DefaultToken(String token, long receivedAt, long expiresIn) {
        super(token, receivedAt, expiresIn);
    }

    public static DefaultToken fromRawToken(String rawToken) {
        return (DefaultToken) AppCheckToken.fromRawToken(rawToken);
    }
}
