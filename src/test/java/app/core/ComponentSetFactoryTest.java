/*
 * Checks that the shared factory turns an empty component set into a kind-0 MultiWrapper holding
 * an empty map, and that a bare anonymous ComponentEntry makes create throw a
 * NullPointerException.
 */
package app.core;

import static org.junit.Assert.*;

import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentSetFactoryTest {
    @Test public void create() {
        MultiWrapper w = (MultiWrapper) ComponentSetFactory.INSTANCE.create(type -> Set.of());
        assertEquals(0, w.kind);
        assertEquals(Map.of(), w.target);
        assertThrows(NullPointerException.class, () -> ComponentSetFactory.INSTANCE.create(type -> Set.of(new ComponentEntry() {})));
    }
}
