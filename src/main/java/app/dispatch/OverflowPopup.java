/*
 * Wraps a PopupWindow sized to its content and shows it as a drop-down under an anchor view that
 * can be replaced.
 */
package app.dispatch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** The overflow menu's popup window, shown as a drop-down below its anchor. */
public class OverflowPopup {
    private final PopupWindow window;
    /**
     * Public and mutable, so the anchor can change between shows; while it is null, show does
     * nothing.
     */
    public View anchorView;

    public OverflowPopup(View content, View anchorView) {
        // WRAP_CONTENT in both directions lets the content decide its own size.
        this.window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchorView = anchorView;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    /** Shows the popup at the offsets from its anchor; never without an anchor. */
    public void show(int xOffset, int yOffset, boolean focusable, boolean outsideTouchable) {
        if (anchorView == null) {
            return;
        }
        // The flags are set before showAsDropDown because PopupWindow applies them at its next
        // showing.
        window.setFocusable(focusable);
        window.setOutsideTouchable(outsideTouchable);
        window.showAsDropDown(anchorView, xOffset, yOffset);
    }
}
