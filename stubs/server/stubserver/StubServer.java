/*
 * Stand-in server (not the real one): a small working replacement for the shop-admin app's server,
 * on the JDK's com.sun.net.httpserver and nothing else. It keeps real state (Store), seeded from
 * stubs/server/data/*.json, and answers each URL that util.Master names with the JSON the app's
 * parsers read, computed from that state. Each area registers its handlers in its own *Api class.
 *
 * Run alone: see README.md. Tests start it in-process with StubServer.start(0) (a free port).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** Answers one request: a String is sent as it is, anything else as JSON. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** Thrown by a handler to answer with another HTTP status. */
    public static final class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]*)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(path.substring(last)));
            this.pattern = Pattern.compile(re.toString());
        }
    }

    public final Store store;
    /** "METHOD path" of every request served, in order. */
    public final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    private StubServer(int port, Path dataDir) throws IOException {
        store = new Store(dataDir);
        CoreApi.register(this);
        // each area's handlers
        LcProductsApi.register(this);
        LcpProductsApi.register(this);
        MembersApi.register(this);
        OrdersApi.register(this);
        UploadsApi.register(this);
        WalletApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one), seeded from stubs/server/data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Paths.get(System.getProperty("stub.data", "stubs/server/data")));
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.url());
    }

    /** The base address the app's server setting takes, such as http://127.0.0.1:8080/. */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** Registers a handler; {name} in the path matches one segment, read with Request.param(name). */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Request r = new Request(ex.getRequestMethod(), java.net.URLDecoder.decode(path, StandardCharsets.UTF_8),
                ex.getRequestURI().getRawQuery(), ex.getRequestBody().readAllBytes(),
                ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("Authorization"));
        hits.add(r.method + " " + r.path);
        int status = 404;
        String body = "{\"error\":\"no such address\"}";
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches() || !(route.method.equals("*") || route.method.equals(r.method))) continue;
            for (int i = 0; i < route.names.size(); i++) r.params.put(route.names.get(i), m.group(i + 1));
            try {
                Object out;
                synchronized (store) {
                    out = route.handler.handle(r);
                }
                status = 200;
                body = out instanceof String ? (String) out : Json.write(out);
            } catch (Fail f) {
                status = f.status;
                body = f.getMessage();
            } catch (Exception e) {
                status = 500;
                body = "{\"error\":\"" + e + "\"}";
            }
            break;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
