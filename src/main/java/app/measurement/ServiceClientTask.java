/*
 * Queued task that, when run, reads the stored DMA consent and sends it with the app info through
 * ServiceClient.call.
 */
package app.measurement;

/** Work for the bound service; kind 1 (the only one) sends the stored DMA consent. */
public class ServiceClientTask implements Runnable {
    private final ServiceClient client;

    public ServiceClientTask(ServiceClient client, int kind) {
        this.client = client;
    }

    @Override
    public void run() {
        // Consent is read at run time, so a value stored while the task waited for a bind is the
        // one sent.
        final String consent = ((MeasurementCore) client.owner).prefs.getDmaConsent().serialized;
        client.call(s -> s.setDmaConsent(consent, client.buildAppInfo(false)), "DMA consent");
    }
}
