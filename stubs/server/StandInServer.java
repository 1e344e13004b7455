// Stand-in for the app's two servers, the database of more apps and the app server of the ad
// flag and home ads, which no run here can reach. It serves the data files beside it over HTTP
// on this machine. Start it with StandInServer.main, or startForApp in the same process as the app.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {

    /** Path on this server to the data file that answers it. */
    private static final Map<String, String> FILES = new HashMap<>();

    static {
        FILES.put("/database/.json", "apps.json");
        FILES.put("/server/adCheck.php", "adCheck.json");
        FILES.put("/server/api.php", "homeAds.json");
    }

    private StandInServer() {
    }

    /** Starts the server on the loopback address; port 0 takes a free one. Returns its base URL. */
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> answer(exchange, base));
        server.start();
        return base;
    }

    /**
     * Starts the server once in this process and sets the app's two base URL settings to it.
     */
    public static synchronized void startForApp() throws IOException {
        if (System.getProperty("portrait.serverUrl") != null) {
            return;
        }
        String base = start(0);
        System.setProperty("portrait.databaseUrl", base + "database/");
        System.setProperty("portrait.serverUrl", base + "server/");
    }

    private static void answer(HttpExchange exchange, String base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String file = path.startsWith("/icons/") ? "icon.png" : FILES.get(path);
        byte[] body = file == null || !"GET".equals(exchange.getRequestMethod()) ? null : read(file);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            if (file.endsWith(".json")) {
                // The image addresses in the data name this server by ${base}.
                body = new String(body, StandardCharsets.UTF_8).replace("${base}", base).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", file.endsWith(".png") ? "image/png" : "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] read(String file) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(file)) {
            return in.readAllBytes();
        }
    }

    public static void main(String[] args) throws IOException {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in servers at " + base + "; run the app with -Dportrait.databaseUrl="
                + base + "database/ -Dportrait.serverUrl=" + base + "server/");
    }
}
