/*
 * Immutable holder typed Object, though the constructor accepts only an f1.f_2.
 */
package h6;

/** Input content info; T is its f1.f_2 implementation. */
public final class c_2 {
    public final Object T;

    public c_2(f1.f_2 T) {
        this.T = T;
    }
}
