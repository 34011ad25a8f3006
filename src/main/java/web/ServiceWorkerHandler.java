/*
 * Decides each service-worker request, returning a response or null to let the request go through.
 */
package web;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/** Decides service-worker requests: a response, or null when not intercepted. */
public interface ServiceWorkerHandler {
    WebResourceResponse shouldInterceptRequest(WebResourceRequest request);
}
