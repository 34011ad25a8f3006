/*
 * Bundles the binding callbacks, requested scopes and sign-in client for one connection; each
 * field is set once, in the constructor.
 */
package app.apiclient;

import app.binding.ServiceConnectionCallbacks;
import app.builders.ClientBuilder;
import app.client.ApiClient;

import java.util.Set;

/** Drives the sign-in of one connection: its sign-in client, requested scopes and binding callbacks. */
public class SignInCoordinator {
    /**
     * One ClientBuilder shared by every instance, created when the class loads.
     */
    public static final ClientBuilder defaultClientBuilder = new ClientBuilder();
    public final ServiceConnectionCallbacks callbacks;
    public final Set<String> scopes;
    public final ApiClient signInClient;

    public SignInCoordinator(ServiceConnectionCallbacks callbacks, Set<String> scopes, ApiClient signInClient) {
        this.callbacks = callbacks;
        this.scopes = scopes;
        this.signInClient = signInClient;
    }
}
