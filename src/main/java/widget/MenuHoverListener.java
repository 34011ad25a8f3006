/*
 * Receives pointer enter and exit events for menu items; enter passes a MenuEntry and exit a plain
 * MenuItem.
 */
package widget;

import android.view.MenuItem;

import menu.MenuEntry;
import menu.MenuModel;

/** Told when the pointer enters or leaves an item of a menu. */
public interface MenuHoverListener {
    void onItemHoverEnter(MenuModel menu, MenuEntry item);

    void onItemHoverExit(MenuModel menu, MenuItem item);
}
