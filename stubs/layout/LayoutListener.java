// Stand-in for androidx.window's layout listener: its consumer takes each LayoutInfo.
package layout;

import java.util.function.Consumer;

public final class LayoutListener {
    public final Consumer consumer;

    public LayoutListener(Consumer consumer) {
        this.consumer = consumer;
    }
}
