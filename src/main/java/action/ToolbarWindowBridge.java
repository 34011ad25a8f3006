/*
 * Holds a single Window.Callback in a public, mutable field; nothing in this class sets or calls
 * it.
 */
package action;

import android.view.Window;

/** Links a toolbar to the window whose callback gets its menu selections. */
public class ToolbarWindowBridge {
    public Window.Callback windowCallback;
}
