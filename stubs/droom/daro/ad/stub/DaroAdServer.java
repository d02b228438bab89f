// Stand-in for the Daro RTB ad server (an ad service that cannot be reached here): a small JDK HTTP
// server on localhost (port 47151 by default). POST /api/v2/advertisements/request reads the OpenRTB
// body the SDK sends and answers 200 with a DaroAdResponse holding one bid per imp whose adUnitId
// has an ad here (its impressionId is the imp's id, its burl and clickTrackingUrl point back here),
// or 204 (no fill) when none has. A unit can be made slow, to play a timeout. The trackers
// GET /api/v1/advertisements/{impression,click,event} and GET /burl answer 200 and are recorded.
package droom.daro.ad.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class DaroAdServer implements AutoCloseable {
    public static final int DEFAULT_PORT = 47151;

    private final HttpServer server;
    private final Map<String, JsonObject> ads = new ConcurrentHashMap<>();
    private final Map<String, Long> delays = new ConcurrentHashMap<>();
    private final AtomicInteger served = new AtomicInteger();
    /** Bodies of the ad requests received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Tracker calls received: path plus query. */
    public final List<String> trackerCalls = new CopyOnWriteArrayList<>();

    public DaroAdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/v2/advertisements/request", this::answerRequest);
        server.createContext("/api/v1/advertisements/", this::answerTracker);
        server.createContext("/burl", this::answerTracker);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Holds an ad for an ad unit: its markup, price (USD), size and bidder. */
    public void putAd(String adUnitId, String markup, double price, int width, int height, String bidder) {
        JsonObject ad = new JsonObject();
        ad.addProperty("adMarkup", markup);
        ad.addProperty("bidPrice", price);
        ad.addProperty("bidCurrency", "USD");
        ad.addProperty("bidderName", bidder);
        ad.addProperty("width", width);
        ad.addProperty("height", height);
        ads.put(adUnitId, ad);
    }

    /** Makes the server wait this long before answering a request for the unit. */
    public void setDelay(String adUnitId, long millis) {
        delays.put(adUnitId, millis);
    }

    private void answerRequest(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(body);
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonArray bids = new JsonArray();
        long delay = 0;
        for (JsonElement element : request.getAsJsonArray("imp")) {
            JsonObject imp = element.getAsJsonObject();
            String unit = imp.has("adUnitId") ? imp.get("adUnitId").getAsString() : null;
            if (unit == null) continue;
            delay = Math.max(delay, delays.getOrDefault(unit, 0L));
            JsonObject ad = ads.get(unit);
            if (ad == null) continue;
            JsonObject bid = ad.deepCopy();
            String bidId = "bid-" + served.incrementAndGet();
            String impId = imp.get("id").getAsString();
            bid.addProperty("id", bidId);
            bid.addProperty("bidAdId", "creative-" + unit);
            bid.addProperty("impressionId", impId);
            bid.addProperty("burl", baseUrl() + "burl?bid=" + bidId);
            bid.addProperty("clickTrackingUrl", baseUrl() + "api/v1/advertisements/click?bidId=" + bidId);
            bids.add(bid);
        }
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (bids.isEmpty()) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        JsonObject response = new JsonObject();
        response.addProperty("id", request.get("id").getAsString());
        response.add("bids", bids);
        byte[] out = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
        exchange.close();
    }

    private void answerTracker(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        trackerCalls.add(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
