package compat;

import android.view.Window;

import menu.MenuModel;

/** The action-bar side of a window: reports its action menu to the window callback. */
public class WindowDelegate {
    private final Window.Callback callback;
    private boolean closingActionMenu;

    public WindowDelegate(Window.Callback callback) { this.callback = callback; }

    public Window.Callback getWindowCallback() { return callback; }

    /** Tells the window callback that the action menu (feature 108) closed, once per closing. */
    public void closeActionMenu(MenuModel menu) {
        if (closingActionMenu) return;
        closingActionMenu = true;
        if (callback != null) callback.onPanelClosed(108, menu);
        closingActionMenu = false;
    }
}
