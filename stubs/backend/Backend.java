/*
 * Replacement for the app's backend, which can't be had here: a small HTTP server on a loopback
 * port that answers the app's calls from data.properties and serves the icons in images/, both
 * beside this file. The app's URLs stay as written; the JVM's proxy setting points them here.
 * Alone, from the project's root: java -cp target/classes backend.Backend [port]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    private static final String DIR = "stubs/backend/";

    public final Properties data = new Properties();
    /** The device token that storeGCM last received, per app id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public Backend(int port) throws IOException {
        try (Reader in = new FileReader(DIR + "data.properties")) {
            data.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/admin/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on 127.0.0.1:" + backend.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // Paths: /admin/images/{file}, /admin/service/{call}/...
    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String json = null;
        byte[] body = null;
        if (path.length == 4 && path[2].equals("images")) {
            File icon = new File(DIR + "images", path[3]);
            body = icon.isFile() ? Files.readAllBytes(icon.toPath()) : null;
        } else if (path.length == 6 && path[3].equals("version")) {
            json = "{\"status\":\"" + path[5].equals(data.getProperty(path[4] + ".version")) + "\"}";
        } else if (path.length == 5 && path[3].equals("exit_status") && data.containsKey(path[4] + ".is_approve")) {
            json = "{\"is_approve\":" + quote(data.getProperty(path[4] + ".is_approve"))
                    + ",\"interstitial\":" + quote(data.getProperty(path[4] + ".interstitial", "")) + "}";
        } else if (path.length == 6 && path[3].equals("app_link")) {
            json = appLinks(path[5] + ".app_link." + path[4] + ".");
        } else if (path.length == 4 && path[3].equals("storeGCM")) {
            Map<String, String> form = form(exchange.getRequestBody());
            tokens.put(form.get("app_id"), form.get("device_token"));
            json = "{\"status\":\"true\"}";
        }
        if (json != null) {
            body = json.getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("backend: " + exchange.getRequestURI() + " -> " + (json != null ? json : body != null ? "icon" : "404"));
        exchange.getResponseHeaders().set("Content-Type", json != null ? "application/json; charset=utf-8" : "image/png");
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    // Sections a, b and c, each "name|icon|link" entries joined by commas; no section: status "false".
    private String appLinks(String key) {
        StringBuilder json = new StringBuilder("{\"status\":\"true\"");
        boolean any = false;
        for (String section : new String[]{"a", "b", "c"}) {
            any |= data.containsKey(key + section);
            json.append(",\"result_").append(section).append("\":[");
            for (String app : data.getProperty(key + section, "").split(",")) {
                String[] field = app.split("\\|");
                if (field.length == 3) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                            .append("{\"app_name\":").append(quote(field[0]))
                            .append(",\"app_icon\":").append(quote(field[1]))
                            .append(",\"app_link\":").append(quote(field[2])).append('}');
                }
            }
            json.append(']');
        }
        return any ? json.append('}').toString() : "{\"status\":\"false\"}";
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
            }
        }
        return form;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
