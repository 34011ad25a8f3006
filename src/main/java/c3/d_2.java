/*
 * Immutable pair of the encoder used for request bodies and a read timeout.
 */
package c3;

/** Upload backend: its body encoder and read timeout in ms. */
public final class d_2 {
    public final g5.JsonDataEncoder a;
    public final int g;

    public d_2(g5.JsonDataEncoder a, int g) {
        this.a = a;
        this.g = g;
    }
}
