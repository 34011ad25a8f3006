/*
 * The default 3A time limit, a, is 3000 ms, which is three seconds.
 */
package v;

/** 3A defaults: a, the time limit in ms. */
public final class k0_2 {
    public static final long a = 3000L;
}
