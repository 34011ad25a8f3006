/*
 * Dialog object created from its t_2 API.
 */
package m7;

/** Dialog bound to its API. */
public final class s_2 {
    public s_2(t_2 api) {}
}
