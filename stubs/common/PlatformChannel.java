// Stand-in for Flutter's platform channel.
package common;

public final class PlatformChannel {
    public final MethodChannel channel;

    public PlatformChannel(MethodChannel channel) {
        this.channel = channel;
    }
}
