/*
 * Holds the handler for deferred popup work and the shown menu levels, with the root at index 0;
 * TaskRunnable trims and extends this list.
 */
package menu;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/** A popup that shows a menu and its open submenus side by side, root first. */
public class CascadingPopup {
    public final Handler handler;
    public final List<MenuLevel> shownMenus = new ArrayList<>();

    public CascadingPopup(Handler handler) {
        this.handler = handler;
    }
}
