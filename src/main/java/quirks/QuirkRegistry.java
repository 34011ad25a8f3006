package quirks;

import java.util.List;

import androidx.camera.core.impl.a1_2;

/** The quirks registered for this device. */
public final class QuirkRegistry {
    public static volatile a1_2 quirks = new a1_2(List.of());

    private QuirkRegistry() {}

    /** The registered quirk that is an instance of cls, or null. */
    public static Object get(Class cls) { return quirks.b(cls); }
}
