/*
 * Wraps one HttpURLConnection for a caller that calls connect, then getStatusCode, then read until
 * the end, and finally close. No step throws: an IOException or RuntimeException becomes a failed
 * Outcome with that step's own error code. A body, when present, is sent as UTF-8. The response
 * stream is opened on the first read and unwrapped from gzip or deflate.
 */
package com.elvovia.ad.internal.http.connection;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.util.Outcome;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/** One open HTTP connection: sends the body, then hands out the status and the body's bytes. */
public final class ActiveConnection {
    public final HttpURLConnection urlConnection;
    public final String body;
    private InputStream input;

    public ActiveConnection(HttpURLConnection urlConnection, String body) {
        this.urlConnection = urlConnection;
        this.body = body;
    }

    public Outcome<Void> connect() {
        try {
            // Writing through getOutputStream opens the connection itself, so an explicit
            // connect() is needed only when there is no body. setDoOutput must come first, or
            // getOutputStream refuses.
            if (body != null) {
                urlConnection.setDoOutput(true);
                try (OutputStream out = urlConnection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                urlConnection.connect();
            }
            return new Outcome<>(true, null, null);
        } catch (IOException | RuntimeException e) {
            return new Outcome<>(false, new AdError2(ErrorCode.NET_UTIL_CONNECT_EXCEPTION, e), null);
        }
    }

    public Outcome<Integer> getStatusCode() {
        try {
            return new Outcome<>(true, null, urlConnection.getResponseCode());
        } catch (IOException | RuntimeException e) {
            return new Outcome<>(false, new AdError2(ErrorCode.NET_UTIL_GET_RESPONSE_CODE_EXCEPTION, e), null);
        }
    }

    /** Reads the next bytes of the (decompressed) body into buffer; 0 or less means the end. */
    public Outcome<Integer> read(byte[] buffer) {
        try {
            // The stream is made once and reused by later reads. The encoding match ignores case;
            // any other encoding is returned as raw bytes.
            if (input == null) {
                // For an error status such as 404, HttpURLConnection throws here, so the read
                // fails with NET_UTIL_READ_EXCEPTION.
                input = urlConnection.getInputStream();
                String encoding = urlConnection.getContentEncoding();
                if ("gzip".equalsIgnoreCase(encoding)) input = new GZIPInputStream(input);
                else if ("deflate".equalsIgnoreCase(encoding)) input = new InflaterInputStream(input);
            }
            // At the end of the stream, read returns -1.
            return new Outcome<>(true, null, input.read(buffer));
        } catch (IOException | RuntimeException e) {
            return new Outcome<>(false, new AdError2(ErrorCode.NET_UTIL_READ_EXCEPTION, e), null);
        }
    }

    public void close() {
        try {
            if (input != null) input.close();
        } catch (IOException ignored) {
            // The body has been read; a failing close changes nothing for the caller.
        }
        // disconnect runs even when closing the stream failed or nothing was ever read.
        urlConnection.disconnect();
    }
}
