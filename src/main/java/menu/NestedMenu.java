/*
 * Submenu that finds its root by recursing through its parents up to the top-level MenuModel.
 */
package menu;

/** A submenu: its root is its parent's root. */
public class NestedMenu extends MenuModel {
    private final MenuModel parent;

    public NestedMenu(MenuModel parent) { this.parent = parent; }

    @Override public MenuModel getRoot() { return parent.getRoot(); }
}
