/*
 * Stand-in for the app's backend server, which cannot be had: a small in-process HTTP server that
 * answers the app's calls (POST /<call name>, a JSON param in, {status, msg, data} out) from the
 * data in Store, loaded from backend/seed.json and changed by the calls themselves.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    /** One call: what it answers for a signed-in user (user is null for sign-in itself). */
    public interface Call {
        Object answer(Store store, JsonObject user, JsonObject param);
    }

    /** A reply other than success: its status and message. */
    public static class Refusal extends RuntimeException {
        final int status;

        public Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static final String BESIDE = "beside";

    /** A success whose reply also carries a message to show. */
    static JsonObject saying(String msg, JsonObject data) {
        JsonObject beside = new JsonObject();
        beside.addProperty("msg", msg);
        data.add(BESIDE, beside);
        return data;
    }

    public static final int OK = 1, ERROR = 0, RELOGIN = 1000, DELETED = 1100;

    private static final Gson GSON = new Gson();

    private final Store store = Store.fromSeed();
    private final Map<String, Call> calls = new HashMap<>();
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        Accounts.register(calls);
        Home.register(calls);
        Moments.register(calls);
        Activities.register(calls);
        Groups.register(calls);
        Contacts.register(calls);
        News.register(calls);
        Service.register(calls);
        Questions.register(calls);
        Hometown.register(calls);
        http.createContext("/util/upload", exchange -> Hometown.upload(store, exchange));
        http.createContext("/upload/", exchange -> Hometown.download(store, exchange));
        http.start();
    }

    /** Starts a server on the loopback port given, or on a free one for 0. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject reply = new JsonObject();
        try {
            JsonElement body = JsonParser.parseString(read(exchange.getRequestBody()));
            JsonObject param = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            Call call = calls.get(name);
            if (call == null) {
                throw new Refusal(ERROR, "unknown call " + name);
            }
            JsonObject user = null;
            if (!Accounts.LOGIN.equals(name)) {
                user = store.userOfSession(Store.string(param, "sessionId"));
                if (user == null) {
                    throw new Refusal(RELOGIN, "登录已失效，请重新登录");
                }
            }
            Object data;
            synchronized (store) {
                data = call.answer(store, user, param);
            }
            reply.addProperty("status", OK);
            reply.addProperty("msg", "");
            JsonElement tree = GSON.toJsonTree(data);
            // a few results carry fields beside data: an answer names them under "beside"
            if (tree.isJsonObject() && tree.getAsJsonObject().has(BESIDE)) {
                for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().remove(BESIDE).getAsJsonObject().entrySet()) {
                    reply.add(e.getKey(), e.getValue());
                }
            }
            reply.add("data", tree);
        } catch (Refusal r) {
            reply.addProperty("status", r.status);
            reply.addProperty("msg", r.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("status", ERROR);
            reply.addProperty("msg", String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        String s = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        return s.isEmpty() ? "{}" : s;
    }

    /** Runs the server on the port given (default 8089) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in at " + server.baseUrl());
    }
}
