package station;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * Stand-in for the station's web API, which has no server here. It answers the app's three calls from its own data
 * in stubs/station/: the upcoming-programmes call (any path ending in /upcoming) with today's shows of its week in
 * schedule.json, from the one on air now onwards; the schedule call (/schedule) with that whole week; the stream-URL
 * call (/stream) with [{"url": ...}], the address in stream_url.txt. Every other path gets 404. The app reaches it
 * as its HTTP proxy (http.proxyHost/http.proxyPort).
 */
public class StationServer {

    private final HttpServer server;

    private StationServer(HttpServer server) {
        this.server = server;
    }

    public static StationServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StationServer::handle);
        server.start();
        return new StationServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonArray answer = null;
        if (path.endsWith("/upcoming")) {
            answer = upcoming(LocalDateTime.now());
        } else if (path.endsWith("/schedule")) {
            answer = week();
        } else if (path.endsWith("/stream")) {
            JsonObject url = new JsonObject();
            url.addProperty("url", streamUrl());
            answer = new JsonArray();
            answer.add(url);
        }
        byte[] body = new byte[0];
        int status = 404;
        if (answer != null) {
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonArray upcoming(LocalDateTime now) throws IOException {
        String today = now.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        String time = now.format(DateTimeFormatter.ofPattern("HH:mm"));
        JsonArray shows = new JsonArray();
        for (JsonElement day : week()) {
            if (!day.getAsJsonObject().get("day").getAsString().equalsIgnoreCase(today)) {
                continue;
            }
            for (JsonElement event : day.getAsJsonObject().getAsJsonArray("events")) {
                JsonObject show = event.getAsJsonObject();
                // "HH:mm" strings order as times do: keep the show on air and the ones after it
                if (show.get("show_time_end").getAsString().compareTo(time) >= 0) {
                    shows.add(show);
                }
            }
        }
        return shows;
    }

    static JsonArray week() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/station/schedule.json"))) {
            return new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("schedule");
        }
    }

    /** The live stream's address that the stream-URL call hands out. */
    public static String streamUrl() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/station/stream_url.txt")), StandardCharsets.UTF_8).trim();
    }
}
