/*
 * Pop-up client object created from a url and its e0_2 API.
 */
package m7;

/** Pop-up client for url, bound to its API. */
public final class d0_2 {
    public d0_2(String url, e0_2 api) {}
}
