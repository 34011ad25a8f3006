/*
 * Contract for scheduling a message upload with an attempt number and a force flag.
 */
package j3;

/** Schedules the upload of a message. */
public interface c_2 {
    void a(e3.i_2 message, int attempt, boolean force);
}
