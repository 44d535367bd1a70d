// Stand-in for appcompat's menu builder.
package menu;

public final class MenuModel {}
