// Stand-in for Firestore's gRPC call provider: the credentials it sends.
package remote;

public final class CallProvider {
    public final CredentialsProvider authCredentials = new CredentialsProvider();
    public final CredentialsProvider appCheckCredentials = new CredentialsProvider();
}
