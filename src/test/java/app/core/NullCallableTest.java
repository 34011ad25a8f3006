/*
 * Confirms that the shared NullCallable instance returns null when called.
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NullCallableTest {
    @Test
    public void callReturnsNull() {
        assertNull(NullCallable.INSTANCE.call());
    }
}
