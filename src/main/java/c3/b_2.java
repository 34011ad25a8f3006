/*
 * Immutable request value; the body b stays untyped here, and c may be null when no key is sent.
 */
package c3;

import java.net.URL;

/** Upload request: URL, body to encode and optional API key. */
public final class b_2 {
    public final URL a;
    public final Object b;
    public final String c;

    public b_2(URL a, Object b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
