/*
 * Builds one shared OkHttp client for ad traffic, plus helpers that send requests without waiting
 * for them. The lazily created default client sends every call through NetworkInterceptor. The
 * interceptor sets the User-Agent and stored cookies, times the call, saves any Set-Cookie values
 * and wraps the body so that runtime read errors become IOException. requestUrl and requestUrls
 * run each call on an IO coroutine and close the response; requestUrls can rewrite URLs first and
 * attach a per-URL callback that receives event traces, non-2xx responses and I/O failures. The
 * image loader gets a derived client with shorter timeouts.
 */
package com.kakao.adfit.http

import android.content.Context
import android.os.SystemClock
import com.kakao.adfit.common.matrix.MatrixEvent
import com.kakao.adfit.common.matrix.MatrixLevel
import com.kakao.adfit.common.matrix.MatrixLogger
import com.kakao.adfit.logging.LogSource
import com.kakao.adfit.view.CookieManager
import com.kakao.adfit.view.NetworkLogger
import com.kakao.adfit.view.UserAgent
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * The private constructor forces access through getInstance, so one instance in the process owns
 * the disk cache and the client.
 */
internal class AdHttpClient private constructor(context: Context) {

    companion object {
        /**
         * Read without a lock on the fast path and assigned only inside the synchronized block.
         */
        private var instance: AdHttpClient? = null
        /**
         * Matches any character outside the range from space to tilde, which is everything that is
         * not printable ASCII; for example "é" in a user agent becomes "?".
         */
        val nonAsciiRegex = "[^ -~]".toRegex()

        fun getInstance(context: Context): AdHttpClient {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a client. The applicationContext is stored so the singleton does not hold
            // on to an Activity.
            return instance ?: synchronized(this) {
                instance ?: AdHttpClient(context.applicationContext).also {
                    instance = it
                }
            }
        }

        // Header values may only contain printable ASCII characters.
        fun CharSequence.replaceNonAscii() = replace(nonAsciiRegex, "?")

        /**
         * noCache plus noStore makes the request skip cached copies and keeps its response out of
         * the disk cache.
         */
        val noCacheControl: CacheControl = CacheControl.Builder().noCache().noStore().build()

        // Wraps the body so that runtime errors while reading it surface as IOException.
        fun Response.safeReadResponse(): Response {
            // The local copy lets the nullable property be smart-cast.
            val body = body
            if (body == null) {
                return this
            } else {
                val source = body.source()
                val safeSource = SafeForwardingSource(source)
                // Re-wraps the same stream with the original content type and length, so callers
                // see unchanged metadata; a length of -1 (unknown) is passed through as is.
                val newBody = safeSource.buffer().asResponseBody(body.contentType(), body.contentLength())
                // newBuilder keeps the status, headers and request; only the body is swapped.
                return newBuilder().body(newBody).build()
            }
        }

        /**
         * Only RuntimeException is converted; an IOException from the underlying source passes
         * through unchanged, so readers handle a single exception type.
         */
        private class SafeForwardingSource(source: BufferedSource) : ForwardingSource(source) {
            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                return try {
                    super.read(sink, byteCount)
                } catch (e: RuntimeException) {
                    throw IOException("An unexpected error occurred while reading the response body.", e)
                }
            }
        }
    }

    /**
     * Takes a function reference rather than a client; calling it reads defaultHttpClient and so
     * triggers the lazy build.
     */
    val imageLoader = ImageLoader(context, ::createImageLoaderHttpClient)

    /**
     * Built on first access and then reused; the default lazy mode is synchronized, so concurrent
     * first callers get the same client.
     */
    private val defaultHttpClient by lazy {
        createHttpClient(context)
    }

    /**
     * Turns each OkHttp lifecycle callback into a text line for callback.onEvent. Events that
     * carry an exception, protocol, address, handshake or status code include it in the text; the
     * others only name the event.
     */
    private class LoggingEventListener(
        private val callback: CallbackFactory.Callback
    ) : EventListener() {

        override fun cacheConditionalHit(call: Call, cachedResponse: Response) {
            callback.onEvent("cacheConditionalHit()")
        }

        override fun cacheHit(call: Call, response: Response) {
            callback.onEvent("cacheHit()")
        }

        override fun cacheMiss(call: Call) {
            callback.onEvent("cacheMiss()")
        }

        override fun callEnd(call: Call) {
            callback.onEvent("callEnd()")
        }

        override fun callFailed(call: Call, ioe: IOException) {
            callback.onEvent("callFailed(): e = $ioe")
        }

        override fun callStart(call: Call) {
            callback.onEvent("callStart()")
        }

        override fun canceled(call: Call) {
            callback.onEvent("canceled()")
        }

        override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
            callback.onEvent("connectEnd(): protocol = $protocol")
        }

        override fun connectFailed(
            call: Call,
            inetSocketAddress: InetSocketAddress,
            proxy: Proxy,
            protocol: Protocol?,
            ioe: IOException
        ) {
            callback.onEvent("connectFailed(): protocol = $protocol, e = $ioe")
        }

        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
            callback.onEvent("connectStart(): address = $inetSocketAddress, proxy = $proxy")
        }

        override fun connectionAcquired(call: Call, connection: Connection) {
            callback.onEvent("connectionAcquired()")
        }

        override fun connectionReleased(call: Call, connection: Connection) {
            callback.onEvent("connectionReleased()")
        }

        override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
            callback.onEvent("dnsEnd()")
        }

        override fun dnsStart(call: Call, domainName: String) {
            callback.onEvent("dnsStart()")
        }

        override fun proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) {
            callback.onEvent("proxySelectEnd()")
        }

        override fun proxySelectStart(call: Call, url: HttpUrl) {
            callback.onEvent("proxySelectStart()")
        }

        override fun requestBodyEnd(call: Call, byteCount: Long) {
            callback.onEvent("requestBodyEnd()")
        }

        override fun requestBodyStart(call: Call) {
            callback.onEvent("requestBodyStart()")
        }

        override fun requestFailed(call: Call, ioe: IOException) {
            callback.onEvent("requestFailed(): e = $ioe")
        }

        override fun requestHeadersEnd(call: Call, request: Request) {
            callback.onEvent("requestHeadersEnd()")
        }

        override fun requestHeadersStart(call: Call) {
            callback.onEvent("requestHeadersStart()")
        }

        override fun responseBodyEnd(call: Call, byteCount: Long) {
            callback.onEvent("responseBodyEnd()")
        }

        override fun responseBodyStart(call: Call) {
            callback.onEvent("responseBodyStart()")
        }

        override fun responseFailed(call: Call, ioe: IOException) {
            callback.onEvent("responseFailed(): e = $ioe")
        }

        override fun responseHeadersEnd(call: Call, response: Response) {
            callback.onEvent("responseHeadersEnd(): code = ${response.code}")
        }

        override fun responseHeadersStart(call: Call) {
            callback.onEvent("responseHeadersStart()")
        }

        override fun satisfactionFailure(call: Call, response: Response) {
            callback.onEvent("satisfactionFailure()")
        }

        override fun secureConnectEnd(call: Call, handshake: Handshake?) {
            callback.onEvent("secureConnectEnd(): handshake = $handshake")
        }

        override fun secureConnectStart(call: Call) {
            callback.onEvent("secureConnectStart()")
        }
    }

    /**
     * Registered with addInterceptor, so it runs once per call above OkHttp's cache and retry
     * handling.
     */
    class NetworkInterceptor(private val context: Context) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = request.url
            // header() replaces rather than appends, so any User-Agent set by the caller is
            // overwritten.
            val builder = request.newBuilder()
                .header("User-Agent", UserAgent.get(context).replaceNonAscii())
            // A null or blank cookie string leaves the request without a Cookie header; non-ASCII
            // characters become '?' because OkHttp rejects them in header values.
            CookieManager.instance.getCookie(url)?.let {
                if (it.isNotBlank()) {
                    builder.header("Cookie", it.replaceNonAscii())
                }
            }
            val domain = url.host
            // Hosts under this suffix get "Connection: close", which asks the server not to keep
            // the connection open; each time it is added, a log entry is written.
            if (domain.endsWith(".mediacategory.com")) {
                MatrixLogger.instance.log(
                    LogSource.create("Added 'Connection: close' for $domain", level = MatrixLevel.LOG)
                )
                builder.header("Connection", "close")
            }
            val rq = builder.build()

            // elapsedRealtime is monotonic, so wall-clock changes do not skew the timing. The time
            // covers the rest of the chain but not reading the body.
            val start = SystemClock.elapsedRealtime()
            val response = try {
                chain.proceed(rq)
            } catch (e: IOException) {
                // IOException is rethrown untouched, so only other exception types are reported
                // and wrapped below.
                throw e
            } catch (e: Exception) {
                MatrixEvent.Builder.create(
                    throwable = e
                ).apply {
                    extras = buildMap { this["url"] = url.toString() }
                }.also {
                    MatrixLogger.instance.log(it)
                }
                // Converting to IOException means the callers in this class, which catch only
                // IOException, still receive the failure.
                throw IOException("An unexpected error occurred while processing the HTTP request.", e)
            }
            val end = SystemClock.elapsedRealtime()
            val elapse = end - start

            // The logged length is -1 when the body is missing or its length is unknown.
            NetworkLogger.log("HTTP Request [code = ${response.code}][len = ${response.body?.contentLength() ?: -1}][elapsed = ${elapse}ms] $url")
            // Cookie storage errors are logged and swallowed so the response still reaches the
            // caller.
            try {
                val cookies = response.headers("Set-Cookie")
                if (cookies.isNotEmpty()) {
                    cookies.forEach { value ->
                        CookieManager.instance.setCookie(url, value)
                    }
                    // Flushes once per response, and only when at least one Set-Cookie header was
                    // present.
                    CookieManager.instance.flush()
                }
            } catch (e: Exception) {
                MatrixEvent.Builder.create(
                    throwable = e
                ).apply {
                    extras = buildMap { this["url"] = url.toString() }
                }.also {
                    MatrixLogger.instance.log(it)
                }
                NetworkLogger.logError("Failed to set cookie.", e)
            }
            // The body is wrapped last, after the headers were read, so the guard applies only to
            // body reads.
            return response.safeReadResponse()
        }
    }

    /**
     * Reading this property forces the lazy build.
     */
    val httpClient: OkHttpClient
        get() = defaultHttpClient

    /**
     * Copies the receiver's settings, including its interceptor and cache, but sets 5-second
     * limits and turns retry on connection failure on, unlike the 10-second, no-retry default.
     */
    private fun OkHttpClient.buildShortTimeoutClient() = newBuilder().run {
        connectTimeout(5000, TimeUnit.MILLISECONDS)
        readTimeout(5000, TimeUnit.MILLISECONDS)
        writeTimeout(5000, TimeUnit.MILLISECONDS)
        callTimeout(5000, TimeUnit.MILLISECONDS)
        retryOnConnectionFailure(true)
        build()
    }

    fun clientWithListener(callback: CallbackFactory.Callback?): OkHttpClient {
        // A null callback returns the shared client unchanged; otherwise a derived client with a
        // new LoggingEventListener is built, and the shared client stays without a listener.
        return if (callback == null) httpClient else httpClient.newBuilder().eventListener(LoggingEventListener(callback)).build()
    }

    /**
     * Returns to the caller at once; the response is closed unread and I/O errors are dropped.
     */
    fun requestUrl(url: String) {
        try {
            // A malformed URL makes url() throw before any coroutine starts; the outer catch logs
            // it.
            Request.Builder().url(url).cacheControl(noCacheControl).build().let { request ->
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    try {
                        // The empty use block closes the response so its connection is released.
                        httpClient.newCall(request).execute().use { }
                    } catch (ignored: IOException) {
                    }
                }
            }
        } catch (e: Exception) {
            MatrixLogger.instance.log(RuntimeException("Failed to request URL [url = $url]", e))
        }
    }

    /**
     * Sends each URL as a separate call; a URL that fails while its request is being built is
     * logged and skipped, and the rest still go out.
     */
    fun requestUrls(urls: List<String>, urlRewriterProvider: UrlRewriter.Provider?, callbackFactory: CallbackFactory?) {
        // The provider is invoked once per batch, so all URLs share one rewriter; a null provider
        // or a null result turns rewriting off.
        val urlRewriter = urlRewriterProvider?.invoke()
        Request.Builder().cacheControl(noCacheControl).let { baseRequestBuilder ->
            urls.forEach {
                try {
                    // A URL is rewritten only when a rewriter exists and UrlRewriter.matches
                    // accepts it.
                    val url = if (urlRewriter == null || !UrlRewriter.matches(it)) {
                        it
                    } else {
                        UrlRewriter.rewrite(it, urlRewriter)
                    }
                    // The builder is shared across iterations; url() overwrites the previous value
                    // and build() makes a separate Request, so earlier requests are unaffected.
                    val request = baseRequestBuilder.url(url).build()
                    // The callback is created for the final, possibly rewritten URL.
                    val callback = callbackFactory?.create(url)
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        try {
                            // Only non-2xx responses reach onUnsuccessful. An IOException,
                            // including one converted by the interceptor, goes to onFailure.
                            clientWithListener(callback).newCall(request).execute().use { response ->
                                if (!response.isSuccessful) {
                                    callback?.onUnsuccessful(response)
                                }
                            }
                        } catch (e: IOException) {
                            callback?.onFailure(e)
                        }
                    }
                } catch (e: Exception) {
                    MatrixLogger.instance.log(RuntimeException("Failed to request URL [url = $it]", e))
                }
            }
        }
    }

    /**
     * Derived from the default client, so image loads also pass through NetworkInterceptor and use
     * its disk cache.
     */
    private fun createImageLoaderHttpClient() = defaultHttpClient.buildShortTimeoutClient()

    /**
     * Sets 10-second limits for connect, read, write and the whole call, with no retry on
     * connection failure. The disk cache sits in its own folder under cacheDir and is capped at 5
     * × 1024 × 1024 = 5,242,880 bytes.
     */
    private fun createHttpClient(context: Context): OkHttpClient {
        return OkHttpClient.Builder()
                .socketFactory(AdSocketFactory.instance)
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .callTimeout(10000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .cache(Cache(File(context.cacheDir, "com.kakao.adfit.cache"), 5L * 1024L * 1024L))
                .addInterceptor(NetworkInterceptor(context))
                .build()
    }

}
