// Stand-in for the conversation API server (for runs and tests only): serves the topics, a
// lesson's lines and the quizzes from the small data files in stubs/server/data, on this machine.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    private static final String NOT_FOUND = "{\"type\":\"ERROR\",\"text\":\"Not found\",\"status\":0}";
    private final HttpServer server;
    private final Path data;
    /**
     * Set on the test thread and read on the server's, so volatile.
     */
    private volatile long delay;

    public ApiServer() throws IOException {
        this(Paths.get("stubs/server/data"));
    }

    public ApiServer(Path data) throws IOException {
        this.data = data;
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler takes every path and picks the answer by the path.
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // Answers each request this much later, one at a time, as a slow network does
    public void delay(long millis) {
        delay = millis;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The raw path keeps "%20" encoded, so the quiz path matches as sent.
        String path = exchange.getRequestURI().getRawPath();
        String body = null;
        try {
            // A delay of 0 answers at once.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            // Keeps the interrupt visible to the server thread.
            Thread.currentThread().interrupt();
        }
        if (path.equals("/api/ec/topics")) {
            body = read("topics.json");
        } else if (path.equals("/english%20conversation/quiz.json")) {
            body = read("quiz.json");
        } else if (path.equals("/api/ec/eccontent")) {
            body = lesson(query(exchange.getRequestURI().getRawQuery()));
        }
        // An unknown path and a missing lesson both give 404 with the error body.
        send(exchange, body == null ? 404 : 200, body == null ? NOT_FOUND : body);
    }

    // The lines of lesson `index` of topic `category`, or null
    private String lesson(Map<String, String> query) throws IOException {
        JsonObject content = new JsonParser().parse(read("content.json")).getAsJsonObject();
        // A missing category gives a null array, so null.
        JsonArray lessons = content.getAsJsonArray(query.get("category"));
        try {
            // A missing index reaches parseInt as null and throws NumberFormatException, so null.
            int index = Integer.parseInt(query.get("index"));
            return lessons == null || index < 0 || index >= lessons.size() ? null : lessons.get(index).toString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                // Splitting at the first "=" keeps any later "=" in the value; "a" alone maps to
                // "", and a repeated name keeps its last value.
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The length is of the UTF-8 bytes, not the characters.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
