/*
 * Stand-in for the app's two servers, which are not to be had here: the main API under
 * /C_kudalautapi/ and the local API under /api/endpoint/, plus a file of a few KB for
 * NetworkSpeedService to measure. It is not the real server. It answers from a data file (the API
 * key, the users, the article URLs and the daily code) and keeps changed passwords, device logs and
 * accepted codes in memory.
 *
 * Run on its own: mvn -B -q test-compile org.codehaus.mojo:exec-maven-plugin:3.6.2:java
 *   -Dexec.mainClass=stubs.StubServer -Dexec.classpathScope=test
 * (arguments: [data file, default stubs/data.json] [port, default 8080]).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    public static final String SERVER_PATH = "/C_kudalautapi/";
    public static final String LOCAL_PATH = "/api/endpoint/";
    public static final String SPEED_PATH = "/speed.png";
    private static final byte[] SPEED_FILE = new byte[8 * 1024];

    /** The data file's content; a test may replace it. */
    public volatile JsonObject data;
    /** Passwords changed through changePasswordRequest, by user name in lower case. */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    public final List<JsonObject> deviceLogs = new CopyOnWriteArrayList<>();
    public final List<JsonObject> acceptedCodes = new CopyOnWriteArrayList<>();

    public StubServer(JsonObject data) {
        this.data = data;
    }

    public static JsonObject readData(String file) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class);
        }
    }

    /** Starts on 127.0.0.1 (port 0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(SERVER_PATH + "checkStatusTimeAccess", ex -> answer(ex, this::checkStatusTimeAccess));
        server.createContext(SERVER_PATH + "changePasswordRequest", ex -> answer(ex, this::changePasswordRequest));
        server.createContext(LOCAL_PATH + "insertLogDevice", ex -> answer(ex, this::insertLogDevice));
        server.createContext(LOCAL_PATH + "getArticle", ex -> answer(ex, this::getArticle));
        server.createContext(LOCAL_PATH + "insertCodeAuth", ex -> answer(ex, this::insertCodeAuth));
        server.createContext(SPEED_PATH, ex -> send(ex, 200, "image/png", SPEED_FILE));
        server.start();
        return server.getAddress().getPort();
    }

    /** An HTTP status with its JSON body. */
    private static class Reply {
        final int code;
        final JsonObject body = new JsonObject();

        Reply(int code, boolean status, String message) {
            this.code = code;
            body.addProperty("status", status);
            body.addProperty("message", message);
        }
    }

    private interface Handler {
        Reply handle(JsonObject request);
    }

    private void answer(HttpExchange ex, Handler handler) throws IOException {
        JsonObject request;
        try (Reader r = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            request = new Gson().fromJson(r, JsonObject.class);
        } catch (RuntimeException e) {
            request = null;
        }
        Reply reply;
        if (!"POST".equals(ex.getRequestMethod()) || request == null) {
            reply = new Reply(400, false, "Request tidak valid");
        } else if (!text(data, "apipassword").equals(text(request, request.has("key_api") ? "key_api" : "apipassword"))) {
            reply = new Reply(401, false, "API key salah");
        } else {
            reply = handler.handle(request);
        }
        send(ex, reply.code, "application/json", reply.body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        } catch (IOException e) {
            // The speed check reads the headers only and closes the connection.
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject findUser(String name) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!name.isEmpty() && text(u, "name").equalsIgnoreCase(name)) return u;
        }
        return null;
    }

    private Reply checkStatusTimeAccess(JsonObject request) {
        JsonObject user = findUser(text(request, "username"));
        if (user == null) return new Reply(200, false, "Username tidak terdaftar");
        Reply reply = new Reply(200, true, text(user, "flag").equals("1") ? "OK" : "Username nonaktif");
        JsonObject result = new JsonObject();
        result.addProperty("username", text(user, "name"));
        result.add("time_access_from", user.get("time_access_from"));
        result.add("time_access_to", user.get("time_access_to"));
        result.add("flag", user.get("flag"));
        reply.body.add("result", result);
        return reply;
    }

    private Reply changePasswordRequest(JsonObject request) {
        JsonObject user = findUser(text(request, "user"));
        String newpass = text(request, "newpass");
        if (user == null) return new Reply(404, false, "Username tidak terdaftar");
        if (newpass.isEmpty() || !newpass.equals(text(request, "newpassconf"))) {
            return new Reply(400, false, "Password tidak sama");
        }
        passwords.put(text(user, "name").toLowerCase(), newpass);
        return new Reply(200, true, "Password berhasil diubah");
    }

    private Reply insertLogDevice(JsonObject request) {
        if (findUser(text(request, "user")) == null) return new Reply(404, false, "Username tidak terdaftar");
        deviceLogs.add(request);
        return new Reply(200, true, "Log device tersimpan");
    }

    private Reply getArticle(JsonObject request) {
        Reply reply = new Reply(200, true, "OK");
        JsonArray result = new JsonArray();
        for (JsonElement url : data.getAsJsonArray("articles")) {
            JsonObject row = new JsonObject();
            row.add("url_article", url);
            result.add(row);
        }
        reply.body.add("result", result);
        return reply;
    }

    private Reply insertCodeAuth(JsonObject request) {
        if (!text(request, "code").equals(text(data, "daily_code")) || text(request, "date").isEmpty()) {
            return new Reply(200, false, "Code tidak valid");
        }
        acceptedCodes.add(request);
        return new Reply(200, true, "Code diterima");
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(readData(args.length > 0 ? args[0] : "stubs/data.json"));
        int port = stub.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Stand-in servers on http://127.0.0.1:" + port + SERVER_PATH + " and " + LOCAL_PATH
                + ", speed file " + SPEED_PATH);
    }
}
