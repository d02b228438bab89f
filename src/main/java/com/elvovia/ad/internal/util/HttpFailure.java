/*
 * The failed case of HttpResult, carrying the AdError2 that ended the request.
 */
package com.elvovia.ad.internal.util;

import com.elvovia.ad.internal.AdError2;

public final class HttpFailure extends HttpResult {
    public final AdError2 error;

    public HttpFailure(AdError2 error) {
        this.error = error;
    }
}
