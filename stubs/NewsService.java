/*
 * Stand-in for the news web service that API addresses, which cannot be reached from these
 * machines. It serves on 127.0.0.1 and computes each reply from the data in stubs/news.json, where
 * {root} stands for its own address: GET /news, /news/categories, /news/category/NAME and
 * /about/PAGE; anything else is 404.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsService {

    private static final String DATA = "stubs/news.json";
    private static final String CATEGORY = "/news/category/";
    private static final String ABOUT = "/about/";

    private static HttpServer server;

    /**
     * Starts the service on the given port of 127.0.0.1 (0 takes a free one) and returns its root
     * address.
     */
    public static String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", NewsService::handle);
        server.start();
        return root();
    }

    public static void stop() {
        server.stop(0);
    }

    private static String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body;
        try {
            String data = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
            body = reply(new JSONObject(data.replace("{root}", root())), exchange.getRequestURI().getPath());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * The reply to a GET of the path, or null for 404.
     */
    private static String reply(JSONObject data, String path) throws JSONException {
        JSONArray news = data.getJSONArray("news");
        if (path.equals("/news")) {
            return news.toString();
        }
        if (path.equals("/news/categories")) {
            Set<String> names = new LinkedHashSet<>();
            for (int i = 0; i < news.length(); i++) {
                names.add(news.getJSONObject(i).getString("category"));
            }
            JSONArray categories = new JSONArray();
            for (String name : names) {
                categories.put(new JSONObject().put("name", name));
            }
            return categories.toString();
        }
        if (path.startsWith(CATEGORY)) {
            String name = path.substring(CATEGORY.length());
            JSONArray items = new JSONArray();
            for (int i = 0; i < news.length(); i++) {
                if (news.getJSONObject(i).getString("category").equals(name)) {
                    items.put(news.getJSONObject(i));
                }
            }
            return items.toString();
        }
        JSONObject about = data.getJSONObject("about");
        if (path.startsWith(ABOUT) && about.has(path.substring(ABOUT.length()))) {
            String html = about.getString(path.substring(ABOUT.length()));
            return new JSONArray().put(new JSONObject().put("description", html)).toString();
        }
        return null;
    }
}
