/*
 * Immutable pair of an activity's result code and the Intent it returned.
 */
package result;

import android.content.Intent;

/** The result an activity returned. */
public class ActivityOutcome {
    public final int resultCode;
    public final Intent data;

    public ActivityOutcome(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
