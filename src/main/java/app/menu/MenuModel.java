/*
 * Mutable holder that links a menu to its owner's callback.
 */
package app.menu;

/** A menu and the callback of its owner. */
public class MenuModel {
    public MenuCallback callback;
}
