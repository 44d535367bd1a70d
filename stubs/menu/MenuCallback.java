// Stand-in for appcompat's menu presenter callback.
package menu;

public interface MenuCallback {
    boolean onOpenSubMenu(MenuModel menuModel);

    void onCloseMenu(MenuModel menuModel, boolean allMenusAreClosing);
}
