/*
 * Builds a configured but not yet connected HttpURLConnection from one request's settings,
 * returning URL, open and method errors as a failed Outcome with an AdError2 instead of throwing.
 * The returned ActiveConnection carries the connection together with the body still to be sent.
 */
package com.elvovia.ad.internal.http.connection;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.util.Outcome;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** Opens and sets up the HTTP connections that HttpClient makes. */
public final class ConnectionManager {

    public Outcome<ActiveConnection> createHttpURLConnection(
            String url,
            String method,
            String body,
            String contentType,
            String acceptEncoding,
            String accept,
            String userAgent,
            int connectTimeoutMs,
            int readTimeoutMs) {
        HttpURLConnection connection;
        try {
            // The cast throws ClassCastException when the URL's scheme does not give an HTTP
            // connection, such as file:, and that is reported like an I/O error.
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (MalformedURLException e) {
            return new Outcome<>(false, new AdError2(ErrorCode.NET_UTIL_MALFORMED_URL, "URL: " + url, e), null);
        } catch (IOException | ClassCastException e) {
            return new Outcome<>(false, new AdError2(ErrorCode.NET_UTIL_OPEN_CONNECTION_EXCEPTION, "URL: " + url, e), null);
        }
        try {
            connection.setRequestMethod(method);
        } catch (java.net.ProtocolException e) {
            return new Outcome<>(false, new AdError2(ErrorCode.NET_UTIL_OPEN_CONNECTION_EXCEPTION, "Method: " + method, e), null);
        }
        // Redirects are not followed automatically, so a 3xx response reaches the caller as it is.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(connectTimeoutMs);
        connection.setReadTimeout(readTimeoutMs);
        // A null header argument leaves that header unset rather than sending an empty value.
        if (contentType != null) connection.setRequestProperty("Content-Type", contentType);
        if (acceptEncoding != null) connection.setRequestProperty("Accept-Encoding", acceptEncoding);
        if (accept != null) connection.setRequestProperty("Accept", accept);
        if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
        return new Outcome<>(true, null, new ActiveConnection(connection, body));
    }
}
