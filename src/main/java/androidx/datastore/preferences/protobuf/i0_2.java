package androidx.datastore.preferences.protobuf;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Shared constants of the wire format. */
public final class i0_2 {
    private i0_2() {}

    public static final Charset a = StandardCharsets.UTF_8;
}
