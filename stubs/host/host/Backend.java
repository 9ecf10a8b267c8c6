package host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's backend: one small HTTP server on loopback. Each area adds its paths in a
 * class of its own (listed in AREAS); every answer is {code, message, data} computed from the request.
 * start() points the server setting (system property mpg.server.origin) at it.
 */
public final class Backend {

    /** The server setting that the SDK's transports apply to every request URL. */
    public static final String ORIGIN = "mpg.server.origin";

    /** Classes that add paths in their static block. */
    private static final String[] AREAS = {
            "host.AdBackend",
            "host.InitBackend",
            "host.LoginBackend",
            "host.RealNameBackend",
            "host.AssistantBackend",
    };

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public String method;
        public String path;
        public String body;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        /** A query, form or JSON body parameter. */
        public String param(String name) {
            return params.get(name);
        }
    }

    public static final class Reply {
        final int code;
        final String message;
        final Object data;

        Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    /** Every request received, as "METHOD path". */
    public static final List<String> LOG = new ArrayList<>();
    private static HttpServer server;
    private static final Gson GSON = new Gson();

    private Backend() {
    }

    public static Reply ok(Object data) {
        return new Reply(200, "success", data);
    }

    public static Reply fail(int code, String message) {
        return new Reply(code, message, null);
    }

    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Starts the server once and sets the server setting; returns its origin. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            for (String area : AREAS) {
                try {
                    Class.forName(area);
                } catch (ClassNotFoundException ignored) {
                    // that area has no paths yet
                }
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", Backend::serve);
            server.start();
        }
        String origin = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(ORIGIN, origin);
        return origin;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        request.body = read(exchange.getRequestBody());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.headers.getOrDefault("content-type", "");
        if (request.body.trim().startsWith("{")) {
            try {
                JsonObject json = JsonParser.parseString(request.body).getAsJsonObject();
                json.entrySet().forEach(e -> request.params.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        } else if (type.contains("form") || request.body.contains("=")) {
            parseForm(request.body, request.params);
        }
        synchronized (LOG) {
            LOG.add(request.method + " " + request.path);
        }
        Handler handler = ROUTES.get(request.path);
        Reply reply;
        int status = 200;
        if (handler == null) {
            status = 404;
            reply = fail(404, "no such path: " + request.path);
        } else {
            try {
                Object result = handler.handle(request);
                reply = result instanceof Reply ? (Reply) result : ok(result);
            } catch (Exception e) {
                status = 500;
                reply = fail(500, String.valueOf(e));
            }
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
