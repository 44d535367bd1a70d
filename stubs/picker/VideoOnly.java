// Stand-in for androidx.activity's video-only media type.
package picker;

public final class VideoOnly implements VisualMediaType {}
