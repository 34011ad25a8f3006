/*
 * Keeps a view's text-input state: the current target, the configuration, the editable text and
 * the connection lock. Only unlockPlatformViewInputConnection acts on this state, and it clears
 * the lock for virtual-display targets.
 */
package io.flutter.plugin.editing;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import compat.TargetPair;
import textinput.EditingState;
import textinput.InputConfiguration;

/** The text-input plugin of a view: its input target, client and editable. */
public class TextInputPlugin {
    public final View view;
    public final InputMethodManager inputMethodManager;
    /**
     * Starts with client id 0 and no target, so unlocking does nothing until a target is set.
     */
    public TargetPair inputTarget = new TargetPair(0, InputTargetType.NO_TARGET);
    public InputConfiguration configuration;
    public ListenableEditingState editable;
    public boolean restartInputPending;
    public Object lastInputConnection;
    /** The client rectangle in pixels. */
    public Rect lastClientRect;
    /** The last editing state from the framework. */
    public EditingState lastEditingState;
    public boolean isInputConnectionLocked;

    public TextInputPlugin(View view) {
        this.view = view;
        // Looked up through the view's context; getSystemService may return null where the service
        // is absent.
        inputMethodManager = view.getContext().getSystemService(InputMethodManager.class);
        // The initial state is null, so the editable starts with empty text.
        editable = new ListenableEditingState(view, null);
    }

    /** Leaves the current client: a virtual-display connection unlocks. */
    public void unlockPlatformViewInputConnection() {
        // Other target kinds leave isInputConnectionLocked unchanged.
        if (inputTarget.target == InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW) isInputConnectionLocked = false;
    }

    /** Takes a new client's configuration; nothing here reads its autofill, so nothing is kept. */
    public void updateAutofillConfigurationIfNeeded(InputConfiguration configuration) {}
}
