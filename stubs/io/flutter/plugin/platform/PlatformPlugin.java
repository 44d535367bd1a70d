// Stand-in for Flutter's PlatformPlugin: its platform channel.
package io.flutter.plugin.platform;

import common.PlatformChannel;

public final class PlatformPlugin {
    public final PlatformChannel platformChannel;

    public PlatformPlugin(PlatformChannel platformChannel) {
        this.platformChannel = platformChannel;
    }
}
