// Stand-in for androidx.window's WindowLayoutInfo.
package windowinfo;

public final class LayoutInfo {}
