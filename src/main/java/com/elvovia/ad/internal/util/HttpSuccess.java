/*
 * The successful case of HttpResult, wrapping the HTTP response that the request received.
 */
package com.elvovia.ad.internal.util;

import com.elvovia.ad.internal.http.HttpResponse;

public final class HttpSuccess extends HttpResult {
    public final HttpResponse value;

    public HttpSuccess(HttpResponse value) {
        this.value = value;
    }
}
