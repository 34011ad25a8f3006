/*
 * Immutable holder of the event store that the worker uses.
 */
package j3;

/** Upload worker over event store i. */
public final class j_2 {
    public final k3.d_2 i;

    public j_2(k3.d_2 i) {
        this.i = i;
    }
}
