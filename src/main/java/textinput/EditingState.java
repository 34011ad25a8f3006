/*
 * Immutable snapshot of the text and its composing range; start and end are both -1 when nothing
 * is being composed.
 */
package textinput;

/** The framework's editing state: text and composing region (-1 when none). */
public final class EditingState {
    public final String text;
    public final int composingStart;
    public final int composingEnd;

    public EditingState(String text, int composingStart, int composingEnd) {
        this.text = text;
        this.composingStart = composingStart;
        this.composingEnd = composingEnd;
    }
}
