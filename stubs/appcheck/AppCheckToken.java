// Stand-in for App Check's token: read from the JSON that storage writes, or from a raw JWT.
package appcheck;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppCheckToken extends tokens.AppCheckToken {
    public final String token;
    public final long receivedAt;
    public final long expiresIn;

    protected AppCheckToken(String token, long receivedAt, long expiresIn) {
        this.token = token;
        this.receivedAt = receivedAt;
        this.expiresIn = expiresIn;
    }

    @Override
    public String getToken() {
        return token;
    }

    /** Null when the JSON can't be read. */
    public static AppCheckToken fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new DefaultToken(object.getString("token"), object.getLong("receivedAt"), object.getLong("expiresIn"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Received at the token's issued-at claim, expiring at its expiry claim (both in seconds). */
    public static AppCheckToken fromRawToken(String rawToken) {
        try {
            String[] parts = rawToken.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            long issuedAt = claims.getLong("iat") * 1000;
            return new DefaultToken(rawToken, issuedAt, claims.getLong("exp") * 1000 - issuedAt);
        } catch (JSONException | RuntimeException e) {
            throw new IllegalArgumentException("Not a raw App Check token", e);
        }
    }
}
