/*
 * Starts a local JDK HttpServer where /a redirects to /b and /b redirects back to /a, then sends
 * the SDK client a GET for /a. The test expects the loop to end after both paths were served once,
 * with the last 302 handed back as an HttpSuccess rather than an error.
 */
package com.elvovia.ad.internal.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvovia.ad.internal.http.connection.ConnectionManager;
import com.elvovia.ad.internal.util.HttpResult;
import com.elvovia.ad.internal.util.HttpSuccess;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** The ad SDK's HTTP client following a server's redirects. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @Test
    public void redirectsThatLeadBackEndWithTheRedirectStatus() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger hits = new AtomicInteger();
        for (String[] hop : new String[][] {{"/a", "/b"}, {"/b", "/a"}}) {
            server.createContext(hop[0], exchange -> {
                hits.incrementAndGet();
                exchange.getResponseHeaders().add("Location", hop[1]);
                // A length of -1 sends no response body, so the client gets only the status and
                // the Location header.
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            });
        }
        server.start();
        try {
            HttpResult result = new HttpClient(RuntimeEnvironment.getApplication(), new ConnectionManager())
                    .request("http://127.0.0.1:" + server.getAddress().getPort() + "/a", "GET", null, null, null);
            assertTrue(result instanceof HttpSuccess);
            assertEquals(302, ((HttpSuccess) result).value.statusCode);
            // Two hits means /a once and /b once; a further request for /a would make it 3.
            assertEquals(2, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
