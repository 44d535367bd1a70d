// Stand-in for androidx.fragment's special-effects operation: a view and the visibility it ends in.
package operation;

import android.view.View;

public final class Operation {
    public final View view;
    public final int finalVisibility;

    public Operation(View view, int finalVisibility) {
        this.view = view;
        this.finalVisibility = finalVisibility;
    }
}
