/*
 * Logs HTTP traffic through OkHttp's interceptor chain, but only while DaroLogger reports debug
 * mode; otherwise each request passes straight through. In debug mode it logs the method and URL,
 * the request content type, length and body, then the response status, elapsed time and up to 64
 * KiB of response body. Bodies go through redactHttpMessage and are split into 3000-character
 * pieces by logChunked. Failures are logged and rethrown unchanged.
 */
package droom.daro.bid.remote;

import droom.daro.ad.debug.DaroLogger;
import droom.daro.ad.debug.DaroRuntimeDebugHooks;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public final class HttpLoggingInterceptor2 implements Interceptor {
    /**
     * A single shared instance; the class keeps no fields, so one instance can serve every chain.
     */
    public static final HttpLoggingInterceptor2 INSTANCE = new HttpLoggingInterceptor2();

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        if (!DaroLogger.isDebugMode()) {
            // Outside debug mode nothing is read or timed, and the request is forwarded untouched.
            return chain.proceed(chain.request());
        }

        Request request = chain.request();
        // The start time is taken before the request logging, so the reported duration also covers
        // logging the request body.
        long startNs = System.nanoTime();

        DaroRuntimeDebugHooks.INSTANCE.httpDebug("--> " + request.method() + " " + request.url());

        RequestBody requestBody = request.body();
        if (requestBody != null) {
            MediaType contentType = requestBody.contentType();
            String contentLength;
            try {
                // contentLength can throw or report -1 for unknown sizes; a thrown exception is
                // logged as the word unknown.
                contentLength = String.valueOf(requestBody.contentLength());
            } catch (Exception e) {
                contentLength = "unknown";
            }
            DaroRuntimeDebugHooks.INSTANCE.httpDebug("--> content-type=" + contentType + ", content-length=" + contentLength);

            String readBody = readBodyText(requestBody);
            // A null read result is logged as an empty body.
            if (readBody == null) {
                readBody = "";
            }
            logChunked("--> body", readBody);
        }

        Response response = null;
        try {
            response = chain.proceed(request);
            long durationMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

            DaroRuntimeDebugHooks.INSTANCE.httpDebug("<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + durationMs + "ms)");

            // peekBody copies at most 65536 bytes without consuming the response, so the caller
            // can still read the full body afterwards.
            String peekBody = response.peekBody(65536L).string();
            // Blank response bodies are skipped, so no body line is logged for them.
            String nonBlankBody = StringsKt.isBlank(peekBody) ? null : peekBody;
            if (nonBlankBody != null) {
                logChunked("<-- body", nonBlankBody);
            }

            return response;
        } catch (Exception e) {
            long durationMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            DaroRuntimeDebugHooks.INSTANCE.httpError("<-- HTTP FAILED " + request.url() + " (" + durationMs + "ms): " + e.getClass().getSimpleName() + ": " + e.getMessage());
            // response is still null when proceed itself threw; it is non-null only when logging
            // after a successful proceed failed, and then it is closed before rethrowing.
            if (response != null) {
                response.close();
            }
            throw e;
        }
    }

    /**
     * Serialises the body into an in-memory buffer and decodes it as UTF-8; any exception becomes
     * a message naming the exception class instead of propagating.
     */
    public static String readBodyText(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            String readUtf8;
            try {
                body.writeTo(buffer);
                readUtf8 = buffer.readUtf8();
            } catch (Throwable th) {
                // closeFinally closes the buffer while keeping the original throwable as the
                // primary error.
                CloseableKt.closeFinally(buffer, th);
                throw th;
            }
            CloseableKt.closeFinally(buffer, null);
            return readUtf8;
        } catch (Exception e) {
            return "unreadable request body: " + e.getClass().getSimpleName();
        }
    }

    // Logs the redacted text as numbered chunks of at most 3000 characters.
    public static void logChunked(String label, String rawBody) {
        String text = DaroRuntimeDebugHooks.INSTANCE.redactHttpMessage(rawBody);
        int i = 0;
        // Chunks are numbered from 0; a 7000-character text logs pieces [0] and [1] of 3000
        // characters and [2] of 1000.
        for (String chunk : StringsKt.chunked(text, 3000)) {
            int cur = i + 1;
            // i turns negative only after the int counter wraps, which ends the loop with an
            // exception.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            DaroRuntimeDebugHooks.INSTANCE.httpDebug(label + "[" + i + "] " + chunk);
            i = cur;
        }
    }
}
