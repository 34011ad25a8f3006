/*
 * Menu item that points to the submenu it opens, if any.
 */
package menu;

/** An item of a menu; subMenu is null when it opens none. */
public class MenuEntry {
    public final MenuModel subMenu;

    public MenuEntry(MenuModel subMenu) {
        this.subMenu = subMenu;
    }
}
