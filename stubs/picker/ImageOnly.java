// Stand-in for androidx.activity's image-only media type.
package picker;

public final class ImageOnly implements VisualMediaType {}
