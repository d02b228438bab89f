// Stand-in for the AdFit ad server (an ad service that cannot be reached here): a small HTTP server
// on localhost that the SDK reaches through the manifest setting com.kakao.adfit.AD_SERVER.
// GET /ads?unit=ID&type=TYPE answers 200 with the ad held for that ad unit (its fields plus a new
// "id" and the "events" it is tracked by: {"type", "url"} for impression, viewable and click, each
// URL pointing at GET /track/TYPE/ID, which the server records as "TYPE ID" in tracked()), 204
// when it holds none of that type (no fill), 400 without a unit. GET /images/WIDTHxHEIGHT.png serves
// a PNG of that size; any other image is not found (404).
package com.kakao.adfit.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class AdFitAdServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, Map<String, String>> ads = new ConcurrentHashMap<>();
    private final AtomicInteger served = new AtomicInteger();
    private final List<String> tracked = new CopyOnWriteArrayList<>();

    public AdFitAdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ads", this::answer);
        server.createContext("/images/", this::answerImage);
        server.createContext("/track/", exchange -> {
            tracked.add(exchange.getRequestURI().getPath().substring("/track/".length()).replace('/', ' '));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /** Holds an ad for an ad unit; fields: type (transition|exit|native), title, body, landingUrl, imageUrl, ... */
    public void put(String adUnitId, Map<String, String> fields) {
        ads.put(adUnitId, fields);
    }

    /** The tracker calls received, each "TYPE AD-ID". */
    public List<String> tracked() {
        return tracked;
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
                String id = unit + "-" + served.incrementAndGet();
                String track = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/track/";
                JSONArray events = new JSONArray();
                try {
                    json.put("id", id);
                    for (String type : List.of("impression", "viewable", "click")) {
                        events.put(new JSONObject().put("type", type).put("url", track + type + "/" + id));
                    }
                    json.put("events", events);
                } catch (org.json.JSONException e) {
                    throw new IOException(e);
                }
                send(exchange, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        exchange.close();
    }

    private void answerImage(HttpExchange exchange) throws IOException {
        Matcher size = Pattern.compile("/images/(\\d+)x(\\d+)\\.png").matcher(exchange.getRequestURI().getPath());
        if (!size.matches()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)), BufferedImage.TYPE_INT_RGB), "png", png);
        send(exchange, "image/png", png.toByteArray());
        exchange.close();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
