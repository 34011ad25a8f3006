/*
 * Holds an r4.s_2 task that finishes when the connection is done.
 */
package s5;

/** Connection callback: its pending task completes when the connection is done. */
public final class i0_2 {
    public final r4.s_2 b = new r4.s_2();
}
