/*
 * Three consent states, each tied to the single char used when it is stored.
 */
package analytics;

/** A consent setting, each with the one-character code it is stored as. */
public enum ConsentState {
    UNINITIALIZED('-'), DENIED('0'), GRANTED('1');

    public final char code;

    ConsentState(char code) {
        this.code = code;
    }
}
