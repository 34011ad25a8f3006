/*
 * Holds the current input client's text and a list of plugins to notify; setEditingState replaces
 * the whole text.
 */
package io.flutter.plugin.editing;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import textinput.EditingState;

/** The editable text of the current input client, with its listeners. */
public class ListenableEditingState {
    /**
     * Duplicate listeners are allowed, and remove drops only the first match.
     */
    public final List<TextInputPlugin> listeners = new ArrayList<>();
    /**
     * The text starts empty; passing a null state to setEditingState throws NullPointerException.
     */
    public String text = "";

    /** Starts from initial, or empty when it is null. */
    public ListenableEditingState(View view, EditingState initial) { if (initial != null) setEditingState(initial); }

    public void addEditingStateListener(TextInputPlugin listener) { listeners.add(listener); }

    public void removeEditingStateListener(TextInputPlugin listener) { listeners.remove(listener); }

    /** Takes the text of state. */
    public void setEditingState(EditingState state) { text = state.text; }
}
