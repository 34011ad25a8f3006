/*
 * Registrar that owns one c_2 instance manager, created with it and shared by every API built on
 * it.
 */
package m7;

/** Registrar holding the instance manager c. */
public final class w0_2 {
    public final c_2 c = new c_2();
}
