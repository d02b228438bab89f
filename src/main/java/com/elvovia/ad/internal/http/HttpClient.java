/*
 * Performs an HTTP request through a connection manager and turns the reply into an HttpResult.
 * request creates and connects a connection, then hands it to readResponse, which reads the body
 * of a 2xx reply, follows a 3xx Location by calling request again, and reports any other status as
 * a success carrying only the status code. A per-thread set of visited URLs, shared across that
 * recursion, stops redirect cycles. Failures from the manager or the connection come back as
 * HttpFailure values instead of exceptions.
 */
package com.elvovia.ad.internal.http;

import android.content.Context;
import android.webkit.WebSettings;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.http.connection.ActiveConnection;
import com.elvovia.ad.internal.http.connection.ConnectionManager;
import com.elvovia.ad.internal.util.HttpFailure;
import com.elvovia.ad.internal.util.HttpResult;
import com.elvovia.ad.internal.util.HttpSuccess;
import com.elvovia.ad.internal.util.Outcome;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public final class HttpClient {

    public final ConnectionManager connectionManager;
    public final String defaultUserAgent;
    /**
     * URLs visited in the current redirect chain, kept per thread so requests running on different
     * threads never share a chain; it is null whenever no redirect is being followed on this
     * thread.
     */
    private final ThreadLocal<Set<String>> redirectChain = new ThreadLocal<>();

    public HttpClient(Context context, ConnectionManager connectionManager) {
        Intrinsics.checkNotNullParameter(context, "applicationContext");
        Intrinsics.checkNotNullParameter(connectionManager, "mConnectionManager");

        this.connectionManager = connectionManager;
        // Resolved once here; request uses it whenever the caller's user agent is null, and
        // redirect hops receive the already resolved value.
        this.defaultUserAgent = WebSettings.getDefaultUserAgent(context);
    }

    public final HttpResult request(
            String url, String method, String body, String headerAccept, String userAgent) {
        if (body != null) {
            new StringBuilder(" with body ").append(body);
        }
        String userAgent2 = (userAgent != null ? userAgent : this.defaultUserAgent);

        // get a connection
        Outcome createResult =
                this.connectionManager.createHttpURLConnection(
                        url,
                        method,
                        body,
                        null,
                        "gzip, deflate",
                        headerAccept,
                        userAgent2,
                        10000,
                        10000);
        // A failure to create or connect returns before readResponse, so the close call at the end
        // is reached only for a connection that has connected.
        if (!createResult.success) {
            return new HttpFailure(createResult.error);
        }
        ActiveConnection activeConnection = (ActiveConnection) createResult.value;

        // make the connection
        Outcome connectionResult = activeConnection.connect();
        if (!connectionResult.success) {
            return new HttpFailure(connectionResult.error);
        }

        HttpResult readResponseResult = readResponse(activeConnection, url, userAgent2);
        // The connection is closed only after readResponse returns, so while a redirect is being
        // followed it stays open until the nested request finishes.
        activeConnection.close();
        return readResponseResult;
    }

    /**
     * Expects a connection that has already connected, and does not close it; the caller owns that
     * step.
     */
    public final HttpResult readResponse(ActiveConnection activeConnection, String url, String userAgent) {
        Outcome statusCodeResult = activeConnection.getStatusCode();
        if (!statusCodeResult.success) {
            int errorCode = statusCodeResult.error.code.value;
            return new HttpFailure(statusCodeResult.error);
        }
        int statusCode = ((Number) statusCodeResult.value).intValue();
        // Only 2xx bodies are read: the loop copies 16 KiB chunks into memory until read reports
        // zero or less, and any failed read discards everything collected so far.
        if (200 <= statusCode && statusCode < 300) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[16 * 1024];
            while (true) {
                Outcome readResult = activeConnection.read(bArr);
                if (!readResult.success) {
                    return new HttpFailure(readResult.error);
                }
                int read = ((Number) readResult.value).intValue();
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            try {
                byteArrayOutputStream.flush();
            } catch (IOException e) {
                return new HttpFailure(
                        new AdError2(
                                ErrorCode.NET_UTIL_BYTE_ARRAY_OUTPUT_STREAM_FLUSH_EXCEPTION, e));
            }
            byte[] rawContents = byteArrayOutputStream.toByteArray();
            String contentType;
            try {
                // A failure to get the content type is handled like a missing header, which leaves
                // the body as raw bytes.
                contentType = activeConnection.urlConnection.getContentType();
            } catch (Throwable unused) {
                contentType = null;
            }
            if (contentType != null) {
                // These substring checks are case-sensitive. A type containing text/, javascript,
                // ecmascript or application/json is decoded as UTF-8 whatever its charset
                // parameter says, so application/json; charset=utf-8 becomes a string while
                // image/png stays raw bytes.
                if (!StringsKt.contains(contentType, "text/", false)) {
                    if (!StringsKt.contains(contentType, "javascript", false)) {
                        if (!StringsKt.contains(contentType, "ecmascript", false)) {
                            if (!StringsKt.contains(contentType, "application/json", false)) {
                                return new HttpSuccess(
                                        new HttpResponse(url, statusCode, rawContents));
                            }
                        }
                    }
                }
                Intrinsics.checkNotNull(rawContents);
                return new HttpSuccess(
                        new HttpResponse(statusCode, url, new String(rawContents, StandardCharsets.UTF_8)));
            }
            return new HttpSuccess(new HttpResponse(url, statusCode, rawContents));
        }
        // A 3xx reply without a readable Location header falls through to a status-only success.
        if (300 <= statusCode && statusCode < 400) {
            String location;
            try {
                location = activeConnection.urlConnection.getHeaderField("Location");
            } catch (Throwable unused2) {
                location = null;
            }
            if (location != null) {
                try {
                    URL baseUrl = new URL(url);
                    // Location is resolved against the request URL, so a relative value such as z
                    // on a URL whose path is /x/y gives /x/z, while an absolute value replaces the
                    // URL entirely.
                    String redirectUrl = new URL(baseUrl, location).toString();
                    Intrinsics.checkNotNullExpressionValue(redirectUrl, "toString(...)");
                    Intrinsics.checkNotNullParameter(redirectUrl, "url");
                    // Redirects are always followed as a body-less GET with the default Accept
                    // header; a URL already visited in the same chain ends it with a status-only success.
                    Set<String> chain = redirectChain.get();
                    // Only the call that creates the set removes it. Nested request calls made
                    // while following redirects therefore share it, and it is cleared once the
                    // outermost hop finishes, even if an exception is thrown.
                    boolean outermost = chain == null;
                    if (outermost) {
                        chain = new HashSet<>();
                        redirectChain.set(chain);
                    }
                    try {
                        chain.add(url);
                        // The current URL is added before the check, so a self-redirect stops at
                        // once. For A to B to A, the hop for B finds A already in the set and
                        // returns B's 3xx status without a body.
                        if (chain.contains(redirectUrl)) {
                            return new HttpSuccess(new HttpResponse(url, statusCode));
                        }
                        return request(redirectUrl, "GET", (String) null, (String) null, userAgent);
                    } finally {
                        if (outermost) {
                            redirectChain.remove();
                        }
                    }
                } catch (MalformedURLException e2) {
                    return new HttpFailure(
                            new AdError2(
                                    ErrorCode.NET_UTIL_REDIRECT_URL_IS_MALFORMED, e2));
                }
            }
            return new HttpSuccess(new HttpResponse(url, statusCode));
        }
        // Statuses outside 2xx and 3xx, such as 404 or 500, are not failures, so callers must
        // inspect statusCode.
        return new HttpSuccess(new HttpResponse(url, statusCode));
    }
}
