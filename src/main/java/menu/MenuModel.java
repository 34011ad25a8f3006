/*
 * Implements android.view.Menu as an empty shell: every item operation does nothing or returns
 * null, 0 or false, and only the closed state is tracked. NestedMenu overrides getRoot to climb to
 * the top-level menu, and TaskRunnable closes levels through close(false).
 */
package menu;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/** A menu; a top-level one is its own root. It holds no items of its own. */
public class MenuModel implements Menu {
    /**
     * Set by close and never cleared here, so a closed menu stays closed.
     */
    public boolean closed;

    /** The top-level menu this one belongs to. */
    public MenuModel getRoot() { return this; }

    /** Closes this menu; closeAll is kept for callers that close a whole cascade. */
    public void close(boolean closeAll) { closed = true; }

    /**
     * The framework's no-argument close counts as closing the whole cascade, so it passes true;
     * both forms only set closed.
     */
    @Override public void close() { close(true); }

    /**
     * The add methods return null instead of an item, so callers cannot chain calls on the result.
     */
    @Override public MenuItem add(CharSequence title) { return null; }
    @Override public MenuItem add(int titleRes) { return null; }
    @Override public MenuItem add(int groupId, int itemId, int order, CharSequence title) { return null; }
    @Override public MenuItem add(int groupId, int itemId, int order, int titleRes) { return null; }
    @Override public SubMenu addSubMenu(CharSequence title) { return null; }
    @Override public SubMenu addSubMenu(int titleRes) { return null; }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { return null; }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return null; }
    @Override public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) { return 0; }
    /**
     * Removal, grouping and mode calls change nothing because no items are held.
     */
    @Override public void removeItem(int id) {}
    @Override public void removeGroup(int groupId) {}
    @Override public void clear() {}
    @Override public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {}
    @Override public void setGroupVisible(int group, boolean visible) {}
    @Override public void setGroupEnabled(int group, boolean enabled) {}
    /**
     * Queries answer as an empty menu would: no visible items, size 0, no item found and no
     * shortcut or action performed.
     */
    @Override public boolean hasVisibleItems() { return false; }
    @Override public MenuItem findItem(int id) { return null; }
    @Override public int size() { return 0; }
    @Override public MenuItem getItem(int index) { return null; }
    @Override public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return false; }
    @Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return false; }
    @Override public boolean performIdentifierAction(int id, int flags) { return false; }
    @Override public void setQwertyMode(boolean isQwerty) {}
}
