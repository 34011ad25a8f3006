/*
 * Immutable response value: the status code, the redirect target and the server's requested wait,
 * all stored as given.
 */
package c3;

import java.net.URL;

/** Upload response: status, redirect URL and the wait time the server asked for. */
public final class c_2 {
    public final int a;
    public final URL b;
    public final long c;

    public c_2(int a, URL b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
