/*
 * Stand-in for the company backend, which can't be had here. Written from the app's own requests
 * (SocketConnectionManager emits "q" with the api path in "p", the payload in "d" and the request id
 * in "i") and from the parsers registered for each path (answers go back on "d" as
 * {p, i, success, result} or {p, i, success:false, error:{code, msg}}). Socket.io server:
 * netty-socketio 1.7.19, whose protocol matches the app's socket.io-client 1.0.2. REST routes
 * (RestApiManager) are served by a small HTTP server from the same route table.
 */
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Backend {

    /** One api path: computes the "result" from the request payload and the stored state. */
    public interface Route {
        Object answer(Map<String, Object> d, Backend b) throws Fail;
    }

    /** A route's result with fields the parser reads beside "result" (e.g. UserInviteParser's "status"). */
    public static final class WithTop {
        final Object result;
        final Map<String, Object> top;

        public WithTop(Object result, Map<String, Object> top) {
            this.result = result;
            this.top = top;
        }
    }

    /** Thrown by a route to answer with success false and error {code, msg}. */
    public static final class Fail extends Exception {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The setting the app reads its socket url from (SocketConnectionManager). */
    public static final String SOCKET_PROPERTY = "garrivik.server";
    /** The setting the app reads its REST, upload and bundle hosts from (utils/ServerUrls). */
    public static final String HTTP_PROPERTY = "garrivik.http";
    /** The setting the Giphy SDK stand-in (stubs/lib, GiphyGridView) reads its media from (GiphyRoutes). */
    public static final String GIPHY_PROPERTY = "garrivik.giphy";
    /** The setting the app reads its translation service's host from (TranslateService, utils/ServerUrls; TranslateRoutes). */
    public static final String TRANSLATE_PROPERTY = "garrivik.translate";

    static final ObjectMapper JSON = new ObjectMapper();

    public final State state = new State();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, HttpHandler> rawHttp = new ConcurrentHashMap<>();
    private SocketIOServer io;
    /** Each connected socket and the user whose token it last sent, for what the server passes on. */
    private final Map<java.util.UUID, SocketIOClient> sockets = new ConcurrentHashMap<>();
    private final Map<java.util.UUID, String> socketUsers = new ConcurrentHashMap<>();
    private HttpServer http;
    private int port;

    public Backend() {
        StartRoutes.install(this);
        SignInRoutes.install(this);
        FeedRoutes.install(this);
        GroupRoutes.install(this);
        ChatRoutes.install(this);
        AppRoutes.install(this);
        SpotRoutes.install(this);
        MediaRoutes.install(this);
        PeopleRoutes.install(this);
        GiphyRoutes.install(this);
        TranslateRoutes.install(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Plain HTTP handler for a path prefix (uploads, bundle files, the login page), for routes that aren't JSON. */
    public void rawHttp(String prefix, HttpHandler handler) {
        rawHttp.put(prefix, handler);
    }

    /** Answers one request as the app's parsers read it; null when no route serves the path. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> answer(String path, Object requestId, Object data) {
        Route route = routes.get(path);
        if (route == null) {
            System.err.println("[backend] no route for " + path);
            return null;
        }
        Map<String, Object> d = data instanceof Map ? (Map<String, Object>) data : new LinkedHashMap<>();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("p", path);
        out.put("i", requestId == null ? "" : requestId);
        try {
            Object result;
            synchronized (state) {
                result = route.answer(d, this);
            }
            out.put("success", true);
            if (result instanceof WithTop) {
                out.putAll(((WithTop) result).top);
                result = ((WithTop) result).result;
            }
            out.put("result", result);
        } catch (Fail f) {
            out.put("success", false);
            out.put("error", State.obj("code", f.code, "msg", f.getMessage()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public Backend start(int socketPort, int httpPort) throws IOException {
        port = socketPort == 0 ? freePort() : socketPort;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        io = new SocketIOServer(config);
        io.addEventListener("q", Map.class, (SocketIOClient client, Map request, com.corundumstudio.socketio.AckRequest ack) -> {
            String user;
            synchronized (state) {
                user = StartRoutes.userOf(payload(request), this);
                if (!state.users.containsKey(user)) user = null;
            }
            if (user != null) {
                sockets.put(client.getSessionId(), client);
                socketUsers.put(client.getSessionId(), user);
            }
            Map<String, Object> answer = answer(String.valueOf(request.get("p")).trim(), request.get("i"), payload(request));
            if (answer != null) {
                client.sendEvent("d", answer);
            }
        });
        io.addDisconnectListener(client -> {
            sockets.remove(client.getSessionId());
            socketUsers.remove(client.getSessionId());
        });
        io.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::serveHttp);
        http.start();
        return this;
    }

    /** Sends a server push on "d" ({p, i:"", success, result}) to every socket of the user. */
    public void push(String userId, String path, Object result) {
        for (Map.Entry<java.util.UUID, String> socket : socketUsers.entrySet()) {
            SocketIOClient client = sockets.get(socket.getKey());
            if (socket.getValue().equals(userId) && client != null) {
                client.sendEvent("d", State.obj("p", path, "i", "", "success", true, "result", result));
            }
        }
    }

    private static Backend forApp;

    /**
     * Starts on free ports and points the app's settings at this stand-in, once: the app keeps its
     * socket (a singleton made at its first start) across the tests of a run, so they share one.
     */
    public static synchronized Backend startForApp() throws IOException {
        if (forApp == null) {
            forApp = new Backend().start(0, 0);
            System.setProperty(SOCKET_PROPERTY, forApp.socketUrl());
            System.setProperty(HTTP_PROPERTY, forApp.httpUrl());
            System.setProperty(GIPHY_PROPERTY, forApp.httpUrl() + GiphyRoutes.PREFIX);
            System.setProperty(TRANSLATE_PROPERTY, forApp.httpUrl());
        }
        return forApp;
    }

    public void stop() {
        if (io != null) io.stop();
        if (http != null) http.stop(0);
    }

    public int port() {
        return port;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public String socketUrl() {
        return "http://127.0.0.1:" + port;
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + httpPort();
    }

    /**
     * The fields a route reads: the payload "d" and the fields some services put beside it at the
     * top of the request object (mergeJSONObjects, socket-to-REST flattening), "d" winning.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> payload(Map<String, Object> request) {
        Map<String, Object> data = new LinkedHashMap<>(request);
        for (String envelope : new String[]{"p", "d", "i", "retry", "time"}) {
            data.remove(envelope);
        }
        if (request.get("d") instanceof Map) {
            data.putAll((Map<String, Object>) request.get("d"));
        }
        return data;
    }

    /** REST: the body is the app's request object without "p" (RestApiManager). */
    @SuppressWarnings("unchecked")
    private void serveHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, HttpHandler> raw : rawHttp.entrySet()) {
            // A prefix of whole path segments: "/wso2/login" serves no "/wso2/loginurl/bydomain".
            if (path.startsWith(raw.getKey()) && (raw.getKey().endsWith("/") || path.length() == raw.getKey().length()
                    || path.charAt(raw.getKey().length()) == '/')) {
                raw.getValue().handle(exchange);
                return;
            }
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, Object> request = body.length == 0 ? new LinkedHashMap<>() : JSON.readValue(body, Map.class);
        Map<String, Object> answer = answer(path, request.get("i"), payload(request));
        byte[] out = JSON.writeValueAsBytes(answer == null ? State.obj("success", false,
                "error", State.obj("code", 404, "msg", "No route " + path)) : answer);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs alone: java backend.Backend [socketPort] [httpPort] (0 or none = a free port). */
    public static void main(String[] args) throws Exception {
        int socketPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        Backend backend = new Backend().start(socketPort, httpPort);
        System.out.println("-D" + SOCKET_PROPERTY + "=" + backend.socketUrl());
        System.out.println("-D" + HTTP_PROPERTY + "=" + backend.httpUrl());
        System.out.println("-D" + GIPHY_PROPERTY + "=" + backend.httpUrl() + GiphyRoutes.PREFIX);
        System.out.println("-D" + TRANSLATE_PROPERTY + "=" + backend.httpUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    static String text(Map<String, Object> d, String key) {
        Object value = d.get(key);
        return value == null ? "" : String.valueOf(value).trim();
    }

}
