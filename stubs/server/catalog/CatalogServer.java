// Stand-in for the app's catalog server, which can't be had here: serves RetrofitApi's calls on
// port 8095 of this machine from catalog.json and the files folder beside this file.
package catalog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request rereads catalog.json, then picks an answer by path: /files/ returns the named
 * file's bytes, /pageDecoration the last entry whose title equals the posted JSON's title, and
 * /mods, /modsDecoration and /search a title-substring filtered, optionally rates-sorted page of
 * ten. A null answer gets 404 with an empty body; others are sent as JSON or raw bytes.
 */
public class CatalogServer {

    private static final File DIR = new File("stubs/server/catalog");
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    /**
     * Starts the server once; later calls find it running.
     */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(8095), 0);
            server.createContext("/", CatalogServer::handle);
            server.start();
        }
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<JsonObject> catalog = Arrays.asList(GSON.fromJson(Files.readString(new File(DIR, "catalog.json").toPath()), JsonObject[].class));
        Object answer = null;
        if (path.startsWith("/files/")) {
            File file = new File(DIR, "files/" + new File(path).getName());
            answer = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } else if (path.equals("/pageDecoration")) {
            JsonObject sent = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            for (JsonObject mod : catalog) {
                answer = mod.get("title").equals(sent.get("title")) ? mod : answer;
            }
        } else if (path.matches("/mods|/modsDecoration|/search")) {
            answer = list(path, catalog, exchange.getRequestURI().getRawQuery());
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        exchange.getResponseBody().write(answer == null ? new byte[0] : body);
        exchange.close();
    }

    /**
     * The mods that a list call asks for: filtered by its path, sorted, past the offset, ten a page.
     */
    private static List<JsonObject> list(String path, List<JsonObject> catalog, String rawQuery) {
        Map<String, String> query = new HashMap<>(Map.of("s", "", "page", "1", "offset", "0"));
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
        }
        List<JsonObject> mods = new ArrayList<>();
        for (JsonObject mod : catalog) {
            if ((!path.equals("/modsDecoration") || mod.get("category").getAsString().equals("Decoration"))
                    && mod.get("title").getAsString().toLowerCase().contains(query.get("s").toLowerCase())) {
                mods.add(mod);
            }
        }
        if ("popular".equals(query.get("sort"))) {
            mods.sort(Comparator.comparingLong((JsonObject mod) -> mod.get("rates").getAsLong()).reversed());
        }
        int from = Math.min(Integer.parseInt(query.get("offset")) + (Integer.parseInt(query.get("page")) - 1) * 10, mods.size());
        return mods.subList(from, Math.min(from + 10, mods.size()));
    }
}
