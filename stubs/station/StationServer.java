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
 * Stand-in for the station's web API, which has no server here. It answers the app's upcoming-programmes call
 * (any path ending in /upcoming) from its own week in stubs/station/schedule.json: today's shows from the one on air
 * now onwards. Every other path gets 404. The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort).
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
        byte[] body = new byte[0];
        int status = 404;
        if (exchange.getRequestURI().getPath().endsWith("/upcoming")) {
            body = upcoming(LocalDateTime.now()).toString().getBytes(StandardCharsets.UTF_8);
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
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/station/schedule.json"))) {
            for (JsonElement day : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("schedule")) {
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
        }
        return shows;
    }
}
