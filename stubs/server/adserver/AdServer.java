/*
 * STAND-IN: a plain stand-in for the rewarded-video ad server, which can't be had here.
 * A small HTTP server for loopback. It answers the unit's init request
 * (GET /gateway/sdk/request) with the offers of offers.tsv beside it, in the JSON shape that
 * RVDataBuilder parses, and takes the offers' server callbacks (GET /callback), whose urls point
 * back at itself and carry the user id. It logs every request and every callback it receives.
 *
 * Tests and StartApp start it in-process on a free port and point the unit at it with the
 * system properties rv.gateway.scheme, rv.gateway.host and rv.gateway.port.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {

    public static final String DEFAULT_OFFERS = "stubs/server/adserver/offers.tsv";

    private final HttpServer mServer;
    private final List<String[]> mOffers = new ArrayList<>();
    private final List<String> mLog = Collections.synchronizedList(new ArrayList<>());

    public AdServer(int port, Path offersFile) throws IOException {
        for (String line : Files.readAllLines(offersFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                mOffers.add(line.split("\t"));
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/gateway/sdk/request", this::onInitRequest);
        mServer.createContext("/callback", this::onCallback);
        mServer.createContext("/", exchange -> answer(exchange, "request", 404, "not found"));
    }

    public AdServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** What the server received so far, a line a request. */
    public List<String> getLog() {
        synchronized (mLog) {
            return new ArrayList<>(mLog);
        }
    }

    private String base() {
        return "http://127.0.0.1:" + getPort();
    }

    private void onInitRequest(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String appKey = query.get("applicationKey");
        String userId = query.get("applicationUserId");
        if (appKey == null || appKey.isEmpty() || userId == null || userId.isEmpty()) {
            answer(exchange, "request", 400, "{\"error\":\"applicationKey and applicationUserId are required\"}");
            return;
        }

        StringBuilder bids = new StringBuilder();
        for (String[] offer : mOffers) {
            if (bids.length() > 0) bids.append(',');
            bids.append(bid(offer, userId));
        }
        String body = "{\"seatbid\":{\"bid\":[" + bids + "],\"ext\":{\"labels\":{\"confirmCloseMsg\":{\"during\":"
                + "{\"close\":\"Close the video and lose the reward?\",\"no\":\"Keep watching\",\"yes\":\"Close\"}}}}}}";
        answer(exchange, "request", 200, body);
    }

    private String bid(String[] offer, String userId) throws UnsupportedEncodingException {
        String cid = offer[0];
        Map<String, List<String>> callbacks = new LinkedHashMap<>();
        for (String callback : offer[6].split(",")) {
            String[] eventAt = callback.split(":");
            boolean percentage = eventAt[1].endsWith("%");
            String url = base() + "/callback?event=" + eventAt[0] + "&cid=" + cid
                    + "&userId=" + URLEncoder.encode(userId, "UTF-8");
            callbacks.computeIfAbsent(eventAt[0], k -> new ArrayList<>()).add("{\"url\":\"" + url + "\",\"at\":"
                    + eventAt[1].replace("%", "") + ",\"percentage\":" + percentage + "}");
        }
        StringBuilder callbacksJson = new StringBuilder();
        for (Map.Entry<String, List<String>> event : callbacks.entrySet()) {
            if (callbacksJson.length() > 0) callbacksJson.append(',');
            callbacksJson.append('"').append(event.getKey()).append("\":[").append(String.join(",", event.getValue())).append(']');
        }
        return "{\"cid\":\"" + cid + "\",\"crid\":\"" + offer[1] + "\",\"credits\":" + offer[2]
                + ",\"ext\":{\"type\":\"" + offer[3] + "\",\"videoData\":{\"videoType\":\"" + offer[4]
                + "\",\"videoTime\":" + offer[5] + ",\"autoPlay\":true,\"videoSource\":{\"videoformat_mp4\":\""
                + offer[7].replace("{base}", base()) + "\"}},\"callbacks\":{" + callbacksJson + "}}}";
    }

    private void onCallback(HttpExchange exchange) throws IOException {
        answer(exchange, "callback", 200, "ok");
    }

    private void answer(HttpExchange exchange, String kind, int status, String body) throws IOException {
        String line = kind + " " + exchange.getRequestURI() + " -> " + status;
        mLog.add(line);
        System.out.println("[stand-in ad server] " + line);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
