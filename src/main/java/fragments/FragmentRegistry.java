package fragments;

import java.util.HashMap;
import java.util.Map;

import androidx.fragment.app.a0_2;

/** The active fragments of a fragment manager, by their who-key. */
public final class FragmentRegistry {
    public final Map<String, a0_2> active = new HashMap<>();

    public a0_2 findByWho(String who) { return active.get(who); }

    public a0_2 findByKey(String who) { return findByWho(who); }
}
