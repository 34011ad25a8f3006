/*
 * Pairs a toolbar's fixed menu with a callback that stays null until it is set.
 */
package ui;

import menu.MenuCallback;
import menu.MenuModel;

/** A toolbar's menu and the callback its menu events go to. */
public class ToolbarMenuHandler {
    public final MenuModel menu;
    public MenuCallback callback;

    public ToolbarMenuHandler(MenuModel menu) { this.menu = menu; }
}
