package io.flutter.plugin.editing;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import textinput.EditingState;

/** The editable text of the current input client, with its listeners. */
public class e_2 {
    public final List<i_2> listeners = new ArrayList<>();
    public String text = "";

    /** Starts from initial, or empty when it is null. */
    public e_2(View view, EditingState initial) { if (initial != null) f(initial); }

    public void a(i_2 listener) { listeners.add(listener); }

    public void e(i_2 listener) { listeners.remove(listener); }

    /** Takes the text of state. */
    public void f(EditingState state) { text = state.text; }
}
