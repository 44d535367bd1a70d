// Stand-in for Firestore's credentials provider: once invalidated, the next token is fetched afresh.
package remote;

public final class CredentialsProvider {
    public boolean forceRefresh;

    public void invalidateToken() {
        forceRefresh = true;
    }
}
