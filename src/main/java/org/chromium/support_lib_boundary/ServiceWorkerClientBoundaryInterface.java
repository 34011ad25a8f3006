/*
 * Boundary interface for a service-worker client: it reports the names of the features it supports
 * and may return a response for a request.
 */
package org.chromium.support_lib_boundary;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/** A service-worker client: its features and its request interception. */
public interface ServiceWorkerClientBoundaryInterface {
    String[] getSupportedFeatures();

    WebResourceResponse shouldInterceptRequest(WebResourceRequest request);
}
