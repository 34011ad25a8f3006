/*
 * Maps a stored char back to its ConsentState with a linear scan over the enum constants.
 */
package analytics;

/** Reads consent states from their stored codes. */
public final class ConsentStates {
    private ConsentStates() {}

    /** The state with that code; an unknown code gives UNINITIALIZED. */
    public static ConsentState fromChar(char c) {
        for (ConsentState state : ConsentState.values()) {
            if (state.code == c) {
                return state;
            }
        }
        // For example, 'x' matches no code and ends up here, while '-' returns UNINITIALIZED from
        // inside the loop.
        return ConsentState.UNINITIALIZED;
    }
}
