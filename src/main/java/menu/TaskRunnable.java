/*
 * Deferred task for a MultiWrapper owner whose target depends on kind. Kind 0 trims and extends
 * the levels of a CascadingPopup; any other kind logs an event through the service of an
 * AnalyticsConnector.
 */
package menu;

import java.util.List;

import analytics.AnalyticsConnector;
import analytics.MeasurementService;
import app.core.MultiWrapper;

/** Work a wrapper defers: kind 0 switches a cascading popup's submenu, kind 7 logs an analytics event. */
public class TaskRunnable implements Runnable {
    private final MultiWrapper owner;
    /** Kind 0: next level, hovered item, its menu. Kind 7: origin, name, params. */
    private final Object a, b, c;
    private final int kind;

    public TaskRunnable(MultiWrapper owner, Object a, Object b, Object c, int kind) {
        this.owner = owner;
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            List<MenuLevel> shown = ((CascadingPopup) owner.target).shownMenus;
            if (a != null) {
                // a must be in shown, because indexOf returns -1 otherwise and subList throws.
                // With [root, L1, L2] and a = L1, closing is [L1, L2].
                List<MenuLevel> closing = shown.subList(shown.indexOf(a), shown.size());
                for (MenuLevel level : closing) {
                    level.menu.close(false);
                }
                // Clearing the subList view removes those levels from shown, which leaves [root].
                closing.clear();
            }
            // The hovered entry's submenu, if it has one, becomes the new last level, for example
            // [root, sub].
            MenuModel subMenu = ((MenuEntry) b).subMenu;
            if (subMenu != null) {
                shown.add(new MenuLevel(subMenu));
            }
        } else {
            MeasurementService service = ((AnalyticsConnector) owner.target).service;
            // With no service attached, the event is dropped without any output.
            if (service != null) {
                MeasurementService.checkReady(service.logger);
                // The timestamp is taken when the task runs, not when it was queued.
                service.logEvent(a, b, c, System.currentTimeMillis());
            }
        }
    }
}
