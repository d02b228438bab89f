// Stand-in for the LINE Ads (FIVE) ad server (an ad service that cannot be reached here): a small
// HTTP server on localhost that the SDK reaches through the manifest setting com.elvovia.ad.AD_SERVER.
// GET /ad?app=APP&slot=SLOT&load=LOAD&user=USER answers 200 with the bid response the SDK reads (Base64 of
// {"sl": slot, "ld": load, "ad": {...}}) for the ad held for that slot, 204 when it holds none (no
// fill), 400 without app, slot, load or user. GET /res/SLOT.png serves the ad's image, a solid square in
// the ad's colour; 404 when the ad has no colour (no image). The ad's tracking URLs point at
// GET /track/EVENT?slot=SLOT (EVENT: impression, click, and viewable, due once half the ad was on
// screen for a second in all), which the server counts (tracked()). The ad's viewable impression is
// due once half of it was on screen for a second at a stretch.
// The SDK's own calls: POST /sync?app=APP&user=USER answers the media config of the app (every slot
// that holds an ad is deliverable, a blocked slot is not; sound enabled, stale after 5 minutes unless
// staleAfter set another time) and a
// new session id, 400 without app or user; GET /beacon?t=TYPE&slot=SLOT&... (beacons()), POST
// /error?code=CODE&slot=SLOT with the error as body (errors()) and POST /rlog with a JSON log line
// (logs()) are recorded and answered 200. syncs() lists the reasons of the syncs received.
package com.elvovia.ad.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class LineAdsServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, Map<String, String>> ads = new ConcurrentHashMap<>();
    private final List<String> tracked = new CopyOnWriteArrayList<>();
    private final Set<String> blocked = ConcurrentHashMap.newKeySet();
    private final List<String> syncs = new CopyOnWriteArrayList<>();
    private volatile long staleAfterMs = 300000;
    private final List<String> beacons = new CopyOnWriteArrayList<>();
    private final List<String> errors = new CopyOnWriteArrayList<>();
    private final List<String> logs = new CopyOnWriteArrayList<>();

    public LineAdsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ad", this::answerAd);
        server.createContext("/res/", this::answerImage);
        server.createContext("/track/", this::answerTracking);
        server.createContext("/sync", this::answerSync);
        server.createContext("/beacon", exchange -> record(exchange, beacons, query(exchange).get("t") + " " + query(exchange).get("slot")));
        server.createContext("/error", exchange -> record(exchange, errors, query(exchange).get("code") + " " + query(exchange).get("slot")));
        server.createContext("/rlog", exchange -> record(exchange, logs, body(exchange)));
        server.start();
    }

    /** Holds an ad for a slot; fields: title, description, advertiser, landingUrl, color (RRGGBB). */
    public void put(String slotId, Map<String, String> fields) {
        ads.put(slotId, fields);
    }

    /** Marks the slot as one the server delivers no ad to (in the media config it syncs). */
    public void block(String slotId) {
        blocked.add(slotId);
    }

    /** Sets after how long the media config the server syncs counts as stale. */
    public void staleAfter(long ms) {
        staleAfterMs = ms;
    }

    /** The data syncs received so far, as their reasons. */
    public List<String> syncs() {
        return syncs;
    }

    /** The SDK beacons received so far, as "TYPE SLOT" (TYPE: 1 impression, 2 viewable impression). */
    public List<String> beacons() {
        return beacons;
    }

    /** The error beacons received so far, as "CODE SLOT". */
    public List<String> errors() {
        return errors;
    }

    /** The remote log lines received so far, as their JSON. */
    public List<String> logs() {
        return logs;
    }

    private void answerSync(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String request = body(exchange);
        if (query.get("app") == null || query.get("user") == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String body;
        try {
            syncs.add(new JSONObject(request).getString("reason"));
            JSONArray slots = new JSONArray();
            for (String slot : ads.keySet()) {
                if (!blocked.contains(slot)) slots.put(new JSONObject().put("id", slot).put("dl", true).put("ss", 0));
            }
            for (String slot : blocked) slots.put(new JSONObject().put("id", slot).put("dl", false).put("ss", 0));
            body = new JSONObject().put("ses", UUID.randomUUID().toString())
                    .put("mcfg", new JSONObject().put("slots", slots).put("se", true).put("st", staleAfterMs)).toString();
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        send(exchange, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void record(HttpExchange exchange, List<String> into, String entry) throws IOException {
        into.add(entry);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The tracking calls received so far, as "EVENT SLOT". */
    public List<String> tracked() {
        return tracked;
    }

    private void answerTracking(HttpExchange exchange) throws IOException {
        String event = exchange.getRequestURI().getPath().substring("/track/".length());
        String query = exchange.getRequestURI().getRawQuery();
        tracked.add(event + " " + (query != null && query.startsWith("slot=") ? query.substring(5) : ""));
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private void answerAd(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String slot = query.get("slot");
        if (query.get("app") == null || slot == null || query.get("load") == null || query.get("user") == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        Map<String, String> ad = ads.get(slot);
        if (ad == null) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        String body;
        try {
            JSONObject json = new JSONObject()
                    .put("ct", 1)
                    .put("ots", UUID.randomUUID().toString())
                    .put("mr", new JSONObject().put("u", base + "/res/" + slot + ".png").put("i", slot + ".png").put("rr", true))
                    .put("tt", ad.get("title"))
                    .put("ds", ad.get("description"))
                    .put("an", ad.get("advertiser"))
                    .put("lp", ad.get("landingUrl"))
                    .put("etb", new JSONArray()
                            .put(new JSONObject().put("t", 1).put("u", base + "/track/impression?slot=" + slot))
                            .put(new JSONObject().put("t", 2).put("u", base + "/track/click?slot=" + slot))
                            .put(new JSONObject().put("t", 1).put("u", base + "/track/viewable?slot=" + slot).put("c", viewable(1))))
                    .put("ib", new JSONObject().put("t", 1))
                    .put("vib", new JSONObject().put("t", 2).put("c", viewable(2)));
            body = new JSONObject().put("sl", slot).put("ld", query.get("load")).put("ad", json).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, "text/plain", Base64.getEncoder().encode(body.getBytes(StandardCharsets.UTF_8)));
    }

    /** Half the ad on screen for a second in all (strategy 1) or at a stretch (2), by the screen clock. */
    private static JSONObject viewable(int strategy) throws JSONException {
        return new JSONObject().put("clkt", 1).put("str", strategy).put("tms", 1000).put("ar", 0.5);
    }

    private void answerImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/res/".length());
        Map<String, String> ad = name.endsWith(".png") ? ads.get(name.substring(0, name.length() - 4)) : null;
        if (ad == null || !ad.containsKey("color")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(ad.get("color"), 16);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
