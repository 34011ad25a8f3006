/*
 * Immutable pair of the event store and the scheduler used to re-queue its contents.
 */
package j3;

/** Re-schedules what event store b holds through scheduler c. */
public final class l_2 {
    public final k3.d_2 b;
    public final c_2 c;

    public l_2(k3.d_2 b, c_2 c) {
        this.b = b;
        this.c = c;
    }
}
