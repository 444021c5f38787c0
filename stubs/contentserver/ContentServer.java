/*
 * Each request reaches answer through the single root handler, which turns any RuntimeException
 * into a 500 reply carrying the exception's text; answer records the path, reads the whole body as
 * a URL-encoded form and picks a reply by path. The catalogue is parsed once at construction and
 * shared by every request, so view counts raised by countView stay in memory for the server's
 * life, and because requests run on a cached thread pool, the request and token lists are
 * synchronized and countView is locked on the class.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's content server, which can't be had: a small HTTP server on loopback that
 * answers the app's routes (retrolib/ApiCall) from catalogue.json and ads.json beside it and serves
 * the media files in media/. "$ADDRESS" in those files becomes this server's own address.
 * The addresses it serves are those that native-lib builds: /app/ for the data, /token/ for the
 * token, /ads/splash/, /ads/exit/ and /ads/custom/ for the ad configuration, /media/ for files.
 * Run by itself: java contentserver.ContentServer [port]
 */
public class ContentServer {
    private static final String APPLICATION_ID = "229";

    private final HttpServer server;
    private final String address;
    private final JsonObject catalogue;
    private String adConfiguration;
    /**
     * The path of every request, in the order they came.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Each stored token as {app_id, device_token}.
     */
    public final List<String[]> tokens = Collections.synchronizedList(new ArrayList<String[]>());

    public ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        catalogue = new JsonParser().parse(resource("catalogue.json")).getAsJsonObject();
        adConfiguration = resource("ads.json");
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ContentServer contentServer = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8229);
        System.out.println("Content server stand-in at " + contentServer.getAddress()
                + " (start the app with -Dvideostatus.server=" + contentServer.getAddress() + ")");
    }

    public String getAddress() {
        return address;
    }

    /**
     * Replaces the ad configuration that the ad routes answer with, as AdListData JSON.
     */
    public void setAdConfiguration(String json) {
        adConfiguration = json.replace("$ADDRESS", address);
    }

    private String resource(String name) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8).replace("$ADDRESS", address);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        if (path.startsWith("/media/")) {
            InputStream in = ContentServer.class.getResourceAsStream("media/" + path.substring(7));
            if (in == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                try (InputStream media = in) {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "audio/wav", readAll(media));
                }
            }
        } else if (path.equals("/token/bit_particle_master")) {
            tokens.add(new String[]{form.get("app_id"), form.get("device_token")});
            sendJson(exchange, "{\"status\":\"true\"}");
        } else if (path.matches("/ads/(splash|exit|custom)/" + APPLICATION_ID)) {
            sendJson(exchange, adConfiguration);
        } else if (path.startsWith("/app/")) {
            sendJson(exchange, data(path.substring(5), form).toString());
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * Answers one data route. A wrong application id or request word gets status "false" and no
     * data.
     */
    private JsonObject data(String route, Map<String, String> form) {
        JsonObject answer = new JsonObject();
        String requestWord = System.getProperty("videostatus.requestword", "bitsdata");
        if (!APPLICATION_ID.equals(form.get("applicationid")) || !requestWord.equals(form.get("request"))) {
            answer.addProperty("status", "false");
            return answer;
        }
        JsonArray videos = catalogue.getAsJsonArray("videos");
        JsonArray musics = catalogue.getAsJsonArray("musics");
        JsonElement data;
        switch (route) {
            case "bitspmcategory.php":
                data = catalogue.get("videocategories");
                break;
            case "bitspmvideolist.php":
                data = matching(videos, "kkbitcategory_id", form.get("categoryid"));
                break;
            case "bitspmvideosearch.php":
                data = search(videos, form.get("searchword"));
                break;
            case "bitspmvideocount.php":
                data = countView(videos, form.get("kkbitvideoid"));
                break;
            case "bitspmmusiccategory.php":
                data = catalogue.get("musiccategories");
                break;
            case "bitspmmusiclist.php":
                data = matching(musics, "musiccategory_id", form.get("categoryid"));
                break;
            case "bitspmmusicsearch.php":
                data = search(musics, form.get("searchword"));
                break;
            default:
                data = null;
        }
        answer.addProperty("status", data == null ? "false" : "true");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonArray matching(JsonArray items, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * "all" gives every item; any other word gives the items whose name holds it, ignoring case.
     */
    private static JsonArray search(JsonArray items, String word) {
        if ("all".equals(word)) {
            return items;
        }
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            if (word != null && item.getAsJsonObject().get("name").getAsString().toLowerCase().contains(word.toLowerCase())) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * Adds one to the video's view count and gives the new count, or null for an unknown video.
     */
    private static synchronized JsonElement countView(JsonArray videos, String videoId) {
        for (JsonElement item : matching(videos, "kkbitvideo_id", videoId)) {
            JsonObject video = item.getAsJsonObject();
            video.addProperty("viewcount", String.valueOf(Integer.parseInt(video.get("viewcount").getAsString()) + 1));
            return video.get("viewcount");
        }
        return null;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
