/*
 * Declares the nested MenuHost contract and holds two public fields that other code fills and
 * reads.
 */
package androidx.appcompat.widget;

import widget.ToolbarItemClickListener;

/** A toolbar's menu routing: its menu host gets a selected item first, then its item listener. */
public class Toolbar {
    public MenuHost B0;
    public ToolbarItemClickListener D0;

    /** The menu host of a toolbar. */
    public interface MenuHost {
        /** Whether the host consumes the selection. */
        boolean a();
    }
}
