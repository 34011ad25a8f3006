package connection;

import java.util.Set;

/** Stand-in for a remote-service client: records the scopes of its last service request. */
public class ServiceClient {
    public FailureListener failureListener;
    public Set requestedScopes;
    private final Set scopes;

    public ServiceClient(Set scopes) { this.scopes = scopes; }

    public Set getScopes() { return scopes; }

    public void requestService(Object accessor, Set scopes) { requestedScopes = scopes; }
}
