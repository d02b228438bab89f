// Stand-in for the AdFit ad server (an ad service that cannot be reached here): a small HTTP server
// on localhost that the SDK reaches through the manifest setting com.kakao.adfit.AD_SERVER.
// GET /ads?unit=ID&type=TYPE answers 200 with the ad held for that ad unit (its fields plus a new
// "id"), 204 when it holds none of that type (no fill), 400 without a unit.
package com.kakao.adfit.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdFitAdServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, Map<String, String>> ads = new ConcurrentHashMap<>();
    private final AtomicInteger served = new AtomicInteger();

    public AdFitAdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ads", this::answer);
        server.start();
    }

    /** Holds an ad for an ad unit; fields: type (transition|exit|native), title, body, landingUrl, ... */
    public void put(String adUnitId, Map<String, String> fields) {
        ads.put(adUnitId, fields);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String unit = query.get("unit");
        if (unit == null) {
            exchange.sendResponseHeaders(400, -1);
        } else {
            Map<String, String> ad = ads.get(unit);
            if (ad == null || !ad.get("type").equals(query.get("type"))) {
                exchange.sendResponseHeaders(204, -1);
            } else {
                JSONObject json = new JSONObject(ad);
                try {
                    json.put("id", unit + "-" + served.incrementAndGet());
                } catch (org.json.JSONException e) {
                    throw new IOException(e);
                }
                byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
