/*
 * Immutable client configuration that holds an autofill SharedStore, or null when there is no
 * autofill.
 */
package textinput;

import shared.SharedStore;

/** An input client's configuration: its autofill state, or null. */
public final class InputConfiguration {
    public final SharedStore autofill;

    public InputConfiguration(SharedStore autofill) { this.autofill = autofill; }
}
