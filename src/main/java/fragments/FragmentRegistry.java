/*
 * Map of active fragments by who-key; findByWho returns null for an unknown key.
 */
package fragments;

import java.util.HashMap;
import java.util.Map;

import androidx.fragment.app.Fragment;

/** The active fragments of a fragment manager, by their who-key. */
public final class FragmentRegistry {
    /**
     * The map is public and mutable, so callers add and remove entries directly.
     */
    public final Map<String, Fragment> active = new HashMap<>();

    public Fragment findByWho(String who) { return active.get(who); }
}
