// Stand-in for androidx.activity's photo-picker media type.
package picker;

public interface VisualMediaType {}
