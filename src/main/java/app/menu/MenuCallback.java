/*
 * Callback for a menu's owner, called with the menu when it is about to open in overflow mode.
 */
package app.menu;

/** Owner of a menu, told when the menu is about to open in overflow mode. */
public interface MenuCallback {
    void onModeChange(MenuModel menu);
}
