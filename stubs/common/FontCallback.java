// Stand-in for a font-request callback, handed in by the caller.
package common;

import android.graphics.Typeface;

public interface FontCallback {
    void applyTypeface(Typeface typeface);
}
