// Stand-in for the Daro mediation configuration and event server (not reachable here): a small HTTP
// server on localhost that the SDK reaches through the manifest setting DARO_BASE_URL.
// GET  /api/v2/sdk/init          answers 200 with the ad units it holds, the fee rate and the
//                                mediation weights (the init response the SDK reads);
// POST /api/v2/analytics/events  stores the posted event batch and answers 204.
// Each request's path, query and Daro-App-Key header is recorded.
package droom.daro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DaroConfigServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, JSONObject> adUnits = new ConcurrentHashMap<>();
    private final Map<String, Double> weights = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<String> appKeys = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();

    public DaroConfigServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v2/sdk/init", this::init);
        server.createContext("/api/v2/analytics/events", this::events);
        server.start();
    }

    /**
     * Holds an ad unit: its Daro key, its type (interstitial, rewarded_video, light_popup, banner,
     * mrec, native, app_open), its ad-unit id in each mediation ("daroa" for AdMob, "darom" for MAX)
     * and its refresh interval in seconds.
     */
    public void putAdUnit(String daroAdUnitId, String type, Map<String, String> mediationAdUnitIds, int refreshInterval) throws org.json.JSONException {
        JSONObject unit = new JSONObject();
        unit.put("daroAdUnitId", daroAdUnitId);
        unit.put("type", type);
        unit.put("mediationAdUnitId", mediationAdUnitIds.values().iterator().next());
        unit.put("mediationAdUnitIds", new JSONObject(mediationAdUnitIds));
        unit.put("refreshInterval", refreshInterval);
        if ("light_popup".equals(type)) {
            unit.put("displayConfig", new JSONObject().put("lightPopupUiOption", "standard").put("lightPopupAutoCloseSeconds", 8));
        }
        adUnits.put(daroAdUnitId, unit);
    }

    /** The routing weight of a mediation ("daro" or "darom"). */
    public void putWeight(String mediation, double weight) {
        weights.put(mediation, weight);
    }

    private void init(HttpExchange exchange) throws IOException {
        record(exchange);
        JSONObject body = new JSONObject();
        try {
            body.put("adUnits", new JSONArray(adUnits.values()));
            body.put("mediationPlatform", "daro");
            body.put("feeRate", 0.2);
            body.put("sdkConfig", new JSONObject().put("mediationWeights", new JSONObject(weights)));
        } catch (org.json.JSONException e) {
            send(exchange, 500, null);
            return;
        }
        send(exchange, 200, body.toString());
    }

    private void events(HttpExchange exchange) throws IOException {
        record(exchange);
        events.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        send(exchange, 204, null);
    }

    private void record(HttpExchange exchange) {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String key = exchange.getRequestHeaders().getFirst("Daro-App-Key");
        appKeys.add(key == null ? "" : key);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body == null ? -1 : bytes.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
