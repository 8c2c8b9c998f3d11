// Stands in for the app-list server behind AppConfig.servicesUrl (cannot be had): a small HTTP server
// on 127.0.0.1 that serves apps.json, its icon paths made absolute, and the icons/*.png beside it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class AppListServer {
    /** Starts a server on an ephemeral port and returns the URL of its app list. */
    public static String start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/", exchange -> serve(exchange, base));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "app-list-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return base + "/apps.json";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void serve(HttpExchange exchange, String base) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = path.matches("apps\\.json|icons/[a-z0-9]+\\.png") ? read(path) : null;
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (path.endsWith(".json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("\"icon\": \"", "\"icon\": \"" + base + "/")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(String path) throws IOException {
        try (InputStream in = AppListServer.class.getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
