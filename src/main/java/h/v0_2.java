/*
 * Callback that tells a pending key event whether it was handled.
 */
package h;

/** Pending key event, told whether the framework handled it. */
public interface v0_2 {
    void d(boolean handled);
}
