/*
 * Stand-in for all of the app's servers (ad server, config and online params, update check, reports,
 * statistics, the payment library's gateway): one HTTP server on this machine. Each endpoint
 * answers with the data file stubs/data/<path>.json (the path's slashes as '_', e.g.
 * /api/config -> stubs/data/api_config.json); each request and its body is recorded and printed.
 * In an answer, {{server}} stands for this server's own address (for the URLs it hands out), and
 * text between {{base64}} and {{/base64}} is sent in Base64 (encoded data fields stay readable).
 * Two answers depend on the request: the ad server's (msg/supplier/msgs) holds only the zones its
 * zoneIds asks for, and the update check's (app/update) is "no update" ({}) unless the data's
 * versionCode is above the version asked for.
 * The app is pointed at it with the system property gameshell.server (see README).
 * A gateway call names its operation, and the answer is then stubs/data/<path>_<operation>.json:
 * an RPC call in its header Operation-Type; a Letter (the payment library's encrypted envelope,
 * header Iv-Seed) in its envelope's api_name. A Letter is opened with this server's own RSA key
 * pair (publicKey() is what the library is pointed at) and answered as a Letter under the 3DES
 * key it carried.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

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
    private final KeyPair keyPair;
    public final List<Recorded> requests = new CopyOnWriteArrayList<>();

    public StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", this::handle);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            this.keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** This server's RSA public key (X.509, Base64), under which a Letter's key is sent. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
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

    /** The requests made so far to one path. */
    public List<Recorded> requestsTo(String path) {
        return requests.stream().filter(r -> r.path.equals(path)).collect(java.util.stream.Collectors.toList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String operation = exchange.getRequestHeaders().getFirst("Operation-Type");
        String seed = exchange.getRequestHeaders().getFirst("Iv-Seed");
        byte[][] letter = null;
        if (seed != null) {
            letter = openLetter(raw, seed, "true".equals(exchange.getRequestHeaders().getFirst("Msp-Gzip")));
            Matcher api = Pattern.compile("\"api_name\":\"([^\"]*)\"").matcher(new String(letter[0], StandardCharsets.UTF_8));
            operation = api.find() ? api.group(1) : null;
            body = new String(letter[0], StandardCharsets.UTF_8) + " " + new String(letter[2], StandardCharsets.UTF_8);
        }
        Recorded recorded = new Recorded(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body);
        requests.add(recorded);
        System.out.println("[stub server] " + recorded);

        Path file = dataDir.resolve(path.replaceAll("^/+", "").replace('/', '_') + (operation == null ? "" : "_" + operation) + ".json");
        byte[] answer;
        int status;
        if (!path.equals("/") && Files.isRegularFile(file)) {
            String text = forRequest(path, exchange.getRequestURI().getRawQuery(), Files.readString(file).replace("{{server}}", url));
            answer = encodeMarked(text).getBytes(StandardCharsets.UTF_8);
            status = 200;
        } else {
            answer = "{\"code\":404,\"msg\":\"no data for this endpoint\"}".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (letter != null && status == 200) {
            answer = pack(letter[0], des(Cipher.ENCRYPT_MODE, letter[1], seed, answer));
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Msp-Gzip", "false");
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Envelope, 3DES key and plain body of a Letter: sections of a 5-digit length and bytes. */
    private byte[][] openLetter(byte[] raw, String seed, boolean gzip) throws IOException {
        byte[][] sections = new byte[3][];
        int offset = 0;
        for (int i = 0; i < 3; i++) {
            int length = Integer.parseInt(new String(raw, offset, 5, StandardCharsets.US_ASCII));
            sections[i] = Arrays.copyOfRange(raw, offset + 5, offset + 5 + length);
            offset += 5 + length;
        }
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            sections[1] = rsa.doFinal(sections[1]);
        } catch (Exception e) {
            throw new IOException(e);
        }
        sections[2] = des(Cipher.DECRYPT_MODE, sections[1], seed, sections[2]);
        if (gzip) {
            sections[2] = new GZIPInputStream(new ByteArrayInputStream(sections[2])).readAllBytes();
        }
        return sections;
    }

    /** DESede/CBC/PKCS5Padding; the IV is the seed's bytes, zero-padded to 8. */
    private static byte[] des(int mode, byte[] key, String seed, byte[] data) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "DESede"), new IvParameterSpec(Arrays.copyOf(seed.getBytes(StandardCharsets.UTF_8), 8)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The answers computed from the request (see the top); data that is not JSON goes out as it is. */
    private static String forRequest(String path, String query, String text) {
        try {
            if (path.equals("/msg/supplier/msgs")) {
                JSONObject json = new JSONObject(text);
                JSONObject all = json.optJSONObject("data");
                JSONObject asked = new JSONObject();
                for (String zone : parameter(query, "zoneIds").split(",")) {
                    if (all != null && all.has(zone)) {
                        asked.put(zone, all.get(zone));
                    }
                }
                return all == null ? text : json.put("data", asked).toString();
            }
            if (path.equals("/app/update") && new JSONObject(text).optLong("versionCode") <= Long.parseLong(parameter(query, "version"))) {
                return "{}";
            }
        } catch (JSONException e) {
            // Not JSON: as it is.
        }
        return text;
    }

    private static String parameter(String query, String name) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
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

    private static byte[] pack(byte[]... sections) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] section : sections) {
            out.writeBytes(String.format("%05d", section.length).getBytes(StandardCharsets.US_ASCII));
            out.writeBytes(section);
        }
        return out.toByteArray();
    }
}
