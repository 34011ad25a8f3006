/*
 * Schedules the overflow popup to open through the menu view's message queue, refusing a second
 * request while one is pending.
 */
package app.dispatch;

import android.view.View;

import app.menu.MenuModel;

/** Presents a menu's overflow items in a popup opened from the menu view. */
public class OverflowMenuPresenter {
    public final MenuModel menu;
    public final View menuView;
    public OverflowPopup overflowPopup;
    public Runnable pendingOpenRunnable;

    public OverflowMenuPresenter(MenuModel menu, View menuView) {
        this.menu = menu;
        this.menuView = menuView;
    }

    /** Opens the popup on the menu view's next pass; false while an open is already pending. */
    public boolean showOverflowMenu(OverflowPopup popup) {
        // With a null menuView there is nothing to post to, so the request is refused.
        if (pendingOpenRunnable != null || menuView == null) {
            return false;
        }
        pendingOpenRunnable = new DispatchRunnable(this, 0, popup);
        // Posting defers the open until the view's message queue reaches it, after the work
        // already queued there.
        menuView.post(pendingOpenRunnable);
        return true;
    }
}
