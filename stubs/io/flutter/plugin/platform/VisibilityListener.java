// Stand-in for Flutter's system-UI visibility listener: the plugin it reports to.
package io.flutter.plugin.platform;

public final class VisibilityListener {
    public final PlatformPlugin plugin;

    public VisibilityListener(PlatformPlugin plugin) {
        this.plugin = plugin;
    }
}
