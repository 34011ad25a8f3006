package menu;

import java.util.List;

import analytics.MeasurementService;
import app.core.MultiWrapper;

/**
 * Work a wrapper defers. Kind 0 (owner holds a CascadingPopup; a, b, c are the next level, the
 * hovered item and its menu) closes the levels from the next one on and opens the item's
 * submenu. Kind 7 (owner holds an AnalyticsConnector; a, b, c are origin, name and params) logs
 * the event.
 */
public class TaskRunnable implements Runnable {
    private final MultiWrapper owner;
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
                List<MenuLevel> closing = shown.subList(shown.indexOf(a), shown.size());
                for (MenuLevel level : closing) {
                    level.menu.close(false);
                }
                closing.clear();
            }
            MenuModel subMenu = ((MenuEntry) b).subMenu;
            if (subMenu != null) {
                shown.add(new MenuLevel(subMenu));
            }
        } else {
            MeasurementService service = ((analytics.AnalyticsConnector) owner.target).service;
            if (service != null) {
                MeasurementService.checkReady(service.logger);
                service.logEvent(a, b, c, System.currentTimeMillis());
            }
        }
    }
}
