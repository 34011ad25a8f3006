package widget;

import java.util.Set;

/** A container of components. */
public interface ComponentLookup {
    /** Every registered component of that type; empty when there is none. */
    Set<?> getAll(Class<?> type);
}
