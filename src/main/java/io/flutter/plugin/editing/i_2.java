package io.flutter.plugin.editing;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import compat.TargetPair;
import textinput.EditingState;
import textinput.InputConfiguration;

/** The text-input plugin of a view: its input target, client and editable. */
public class i_2 {
    public final View a;
    public final InputMethodManager b;
    public TargetPair e = new TargetPair(0, h_2.NO_TARGET);
    public InputConfiguration f;
    public e_2 h;
    /** Whether an input restart is pending. */
    public boolean i;
    public Object j;
    /** The client rectangle in pixels. */
    public Rect l;
    /** The last editing state from the framework. */
    public EditingState n;
    /** Whether a platform view's input connection is locked. */
    public boolean o;

    public i_2(View view) {
        a = view;
        b = view.getContext().getSystemService(InputMethodManager.class);
        h = new e_2(view, null);
    }

    /** Leaves the current client: a virtual-display connection unlocks. */
    public void d() {
        if (e.target == h_2.VIRTUAL_DISPLAY_PLATFORM_VIEW) o = false;
    }

    /** Takes a new client's configuration; nothing here reads its autofill, so nothing is kept. */
    public void e(InputConfiguration configuration) {}
}
