/*
 * One level in CascadingPopup.shownMenus, wrapping the menu shown at that level.
 */
package menu;

/** One shown level of a cascading popup. */
public class MenuLevel {
    public final MenuModel menu;

    public MenuLevel(MenuModel menu) {
        this.menu = menu;
    }
}
