/* Stand-in for the game's order server (the pay info's returnUrl, path /order) and the crash-log
 * server (path /log): one small HTTP server on this machine. It keeps what it receives and answers
 * every order unpaid unless markPaid names it. */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalServer {
    private final HttpServer server;
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    /** Order numbers in the order they came. */
    public final List<String> orders = new CopyOnWriteArrayList<>();
    /** Crash-log bodies. */
    public final List<String> logs = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/order", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String orderNum = "";
                for (String pair : read(exchange).split("&")) {
                    if (pair.startsWith("ordernum=")) {
                        orderNum = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
                    }
                }
                orders.add(orderNum);
                boolean isPaid = paid.contains(orderNum);
                try {
                    JSONObject answer = new JSONObject().put("code", isPaid ? 1 : 0)
                            .put("msg", isPaid ? "paid" : "unpaid").put("data", orderNum);
                    answer(exchange, answer.toString());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.createContext("/log", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                logs.add(read(exchange));
                answer(exchange, "{\"code\":1}");
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void markPaid(String orderNum) {
        paid.add(orderNum);
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
