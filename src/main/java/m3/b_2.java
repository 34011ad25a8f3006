/*
 * Interface with one method, a, which returns a long documented as the current time in
 * milliseconds.
 */
package m3;

/** Clock: current time in ms. */
public interface b_2 {
    long a();
}
