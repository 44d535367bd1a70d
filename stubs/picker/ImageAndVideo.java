// Stand-in for androidx.activity's image-and-video media type.
package picker;

public final class ImageAndVideo implements VisualMediaType {}
