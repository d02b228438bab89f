// Stand-in for the TNK offerwall server (an ad service that cannot be reached here): a small HTTP
// server on localhost that the SDK reaches through the manifest setting com.tnkfactory.ad.SERVER.
// POST /session/start {package} counts an app start; GET /ad/list?user=U&coppa=Y|N lists the offers
// it holds ({"ad_list":[{app_id,title,pnt_amt,pnt_unit,detail_yn,adid_yn}]}), or answers 503 while it is
// set to fail; POST /ad/click {app_id,user} records the click and answers the offer's page as
// "url", or ret_cd 404 for an offer it does not hold; GET /ad/detail?app_id= serves the offer's
// detail page (HTML).
package com.tnkfactory.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OfferwallServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<Long, JSONObject> offers = new ConcurrentSkipListMap<>();
    /** The bodies of the app starts and the clicks received, in order. */
    public final List<String> starts = new CopyOnWriteArrayList<>();
    public final List<String> clicks = new CopyOnWriteArrayList<>();
    /** While set, the ad list answers 503 (a server that is down). */
    public volatile boolean failList;

    public OfferwallServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/session/start", exchange -> answer(exchange, "POST", body -> {
            starts.add(body.toString());
            return new JSONObject().put("ret_cd", 0);
        }));
        server.createContext("/ad/list", exchange -> {
            if (failList) {
                try (exchange) {
                    exchange.sendResponseHeaders(503, -1);
                }
                return;
            }
            answer(exchange, "GET", body -> {
                JSONArray list = new JSONArray();
                for (JSONObject offer : offers.values()) {
                    list.put(new JSONObject().put("app_id", offer.getLong("app_id")).put("title", offer.getString("title"))
                            .put("pnt_amt", offer.getLong("pnt_amt")).put("pnt_unit", offer.getString("pnt_unit"))
                            .put("detail_yn", offer.getString("detail_yn")).put("adid_yn", offer.optString("adid_yn", "N")));
                }
                return new JSONObject().put("ret_cd", 0).put("ad_list", list);
            });
        });
        server.createContext("/ad/detail", exchange -> {
            try (exchange) {
                String query = exchange.getRequestURI().getQuery();
                JSONObject offer = query == null || !query.startsWith("app_id=") ? null
                        : offers.get(Long.parseLong(query.substring("app_id=".length())));
                if (offer == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] page = ("<html><body><h1>" + offer.optString("title") + "</h1><p>" + offer.optLong("pnt_amt") + " "
                        + offer.optString("pnt_unit") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
            } catch (NumberFormatException e) {
                exchange.sendResponseHeaders(400, -1);
            }
        });
        server.createContext("/ad/click", exchange -> answer(exchange, "POST", body -> {
            JSONObject offer = offers.get(body.getLong("app_id"));
            if (offer == null) {
                return new JSONObject().put("ret_cd", 404);
            }
            clicks.add(body.toString());
            return new JSONObject().put("ret_cd", 0).put("url", offer.getString("url"));
        }));
        server.start();
    }

    /** Holds an offer. */
    public void put(long appId, String title, long points, String unit, String url) throws JSONException {
        put(appId, title, points, unit, url, false);
    }

    /** Holds an offer; withDetail: the offer has a detail page, shown once it is joined. */
    public void put(long appId, String title, long points, String unit, String url, boolean withDetail) throws JSONException {
        offers.put(appId, new JSONObject().put("app_id", appId).put("title", title).put("pnt_amt", points)
                .put("pnt_unit", unit).put("url", url).put("detail_yn", withDetail ? "Y" : "N"));
    }

    /** Marks a held offer as one that needs the device's advertising id. */
    public void needAdid(long appId) throws JSONException {
        offers.get(appId).put("adid_yn", "Y");
    }

    /** Stops holding an offer. */
    public void remove(long appId) {
        offers.remove(appId);
    }

    private interface Handler {
        JSONObject handle(JSONObject body) throws JSONException;
    }

    private static void answer(HttpExchange exchange, String method, Handler handler) throws IOException {
        try (exchange) {
            if (!exchange.getRequestMethod().equals(method)) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply;
            try {
                reply = handler.handle(raw.isEmpty() ? new JSONObject() : new JSONObject(raw)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
