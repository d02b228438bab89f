/*
 * Holds an HTTP status together with raw body bytes, a decoded body string, or neither, depending
 * on which constructor built it. getContentAsString gives the body as text in any of these cases.
 */
package com.elvovia.ad.internal.http;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.StandardCharsets;

public final class HttpResponse {
    public final byte[] rawContents; // コンテンツの raw bytes
    public final int statusCode; // httpStatusCode
    public final String contentAsString; // コンテンツ文字列

    public HttpResponse(String url, int statusCode) {
        // url is checked for null but never stored.
        Intrinsics.checkNotNullParameter(url, "url");

        this.rawContents = null;
        this.statusCode = statusCode;
        this.contentAsString = null;
    }

    public HttpResponse(String url, int statusCode, byte[] rawContents) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(rawContents, "rawContents");

        this.rawContents = rawContents;
        this.statusCode = statusCode;
        this.contentAsString = null;
    }

    public HttpResponse(int statusCode, String url, String contentAsString) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(contentAsString, "contentAsString");

        this.rawContents = null;
        this.statusCode = statusCode;
        this.contentAsString = contentAsString;
    }

    /**
     * Returns the stored string if present. Otherwise it decodes rawContents as UTF-8 again on
     * every call, and it returns null for a status-only response.
     */
    public final String getContentAsString() {
        if (this.contentAsString != null) {
            return this.contentAsString; // nullable
        }
        if (this.rawContents != null) {
            return new String(this.rawContents, StandardCharsets.UTF_8);
        }
        return null;
    }

}
