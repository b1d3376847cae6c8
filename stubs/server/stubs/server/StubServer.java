/*
 * Stand-in for all of the app's servers (ad server, config and online params, update check, reports,
 * statistics, the payment library's gateway): one HTTP server on this machine. Each endpoint
 * answers with the data file stubs/data/<path>.json (the path's slashes as '_', e.g.
 * /api/config -> stubs/data/api_config.json); each request and its body is recorded and printed.
 * In an answer, {{server}} stands for this server's own address (for the URLs it hands out), and
 * text between {{base64}} and {{/base64}} is sent in Base64 (encoded data fields stay readable).
 * The app is pointed at it with the system property gameshell.server (see README).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** The setting that points the app's server addresses at this machine. */
    public static final String SERVER_PROPERTY = "gameshell.server";

    /** One request the server has seen. */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Recorded(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final Path dataDir;
    private final HttpServer server;
    private String previousSetting;
    private String url;
    public final List<Recorded> requests = new CopyOnWriteArrayList<>();

    public StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", this::handle);
    }

    /** The data folder shipped in stubs/data, found from the project's root. */
    public static StubServer fromProject() throws IOException {
        return new StubServer(Paths.get(System.getProperty("user.dir"), "stubs", "data"));
    }

    /** Starts the server and points the app at it. */
    public String start() {
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        previousSetting = System.setProperty(SERVER_PROPERTY, url);
        System.out.println("[stub server] listening on " + url);
        return url;
    }

    /** Stops the server and gives the setting back its value from before start. */
    public void stop() {
        server.stop(0);
        if (previousSetting == null) {
            System.clearProperty(SERVER_PROPERTY);
        } else {
            System.setProperty(SERVER_PROPERTY, previousSetting);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = readAll(exchange.getRequestBody());
        Recorded recorded = new Recorded(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body);
        requests.add(recorded);
        System.out.println("[stub server] " + recorded);

        Path file = dataDir.resolve(path.replaceAll("^/+", "").replace('/', '_') + ".json");
        byte[] answer;
        int status;
        if (!path.equals("/") && Files.isRegularFile(file)) {
            answer = encodeMarked(Files.readString(file).replace("{{server}}", url)).getBytes(StandardCharsets.UTF_8);
            status = 200;
        } else {
            answer = "{\"code\":404,\"msg\":\"no data for this endpoint\"}".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String encodeMarked(String text) {
        Matcher marked = Pattern.compile("\\{\\{base64}}(.*?)\\{\\{/base64}}", Pattern.DOTALL).matcher(text);
        StringBuilder out = new StringBuilder();
        while (marked.find()) {
            String encoded = Base64.getEncoder().encodeToString(marked.group(1).getBytes(StandardCharsets.UTF_8));
            marked.appendReplacement(out, Matcher.quoteReplacement(encoded));
        }
        return marked.appendTail(out).toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
