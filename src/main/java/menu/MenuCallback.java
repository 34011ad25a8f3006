/*
 * Callback for a menu closing and a submenu being selected; onSubMenuSelected reports whether it
 * handled the selection.
 */
package menu;

/** Told when a menu closes or a submenu is selected. */
public interface MenuCallback {
    void onMenuClosed(MenuModel menu, boolean isClosing);

    /** Returns whether the submenu was handled. */
    boolean onSubMenuSelected(MenuModel menu);
}
