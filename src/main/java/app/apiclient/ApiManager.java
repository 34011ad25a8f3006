/*
 * Maps each ApiKey to its connection in a ConcurrentHashMap, so callbacks on any thread can look
 * up entries without extra locking.
 */
package app.apiclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Registry of the live connection of each API. */
public class ApiManager {
    public final Map<ApiKey, ApiConnection> connections = new ConcurrentHashMap<>();
}
