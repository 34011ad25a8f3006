/*
 * Keys ApiManager's connection map by API name.
 */
package app.apiclient;

/** Key of one API in the ApiManager, equal by the API's name. */
public final class ApiKey {
    public final String name;

    public ApiKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        // Equal names map to the same slot, so two clients of one API share one connection entry.
        return other instanceof ApiKey && ((ApiKey) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
