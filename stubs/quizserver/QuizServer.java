// Stand-in for the quiz server, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the app's four requests from a JSON data file (stubs/quiz-data.json).
package quizserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizServer {
    static final int PAGE_SIZE = 5;

    private final JsonArray quizzes;
    private final JsonArray articles;

    private QuizServer(File data) throws IOException {
        JsonObject json = JsonParser.parseString(Files.readString(data.toPath())).getAsJsonObject();
        quizzes = json.getAsJsonArray("quizzes");
        articles = json.getAsJsonArray("articles");
    }

    /**
     * Serves data on 127.0.0.1 at port (0 takes a free one) until the server is stopped.
     */
    public static HttpServer start(int port, File data) throws IOException {
        QuizServer quizServer = new QuizServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/exe/", quizServer::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JsonElement answer;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/exe/GetQuizTitles":
                    answer = titles(quizzes, query.get("category"), Integer.parseInt(query.get("page")));
                    break;
                case "/exe/GetArticleTitles":
                    answer = titles(articles, query.get("category").replaceFirst("^article-", ""), Integer.parseInt(query.get("page")));
                    break;
                case "/exe/GetQuiz":
                    answer = find(quizzes, Long.parseLong(query.get("id")));
                    break;
                case "/exe/GetArticle":
                    answer = find(articles, Long.parseLong(query.get("id")));
                    break;
                default:
                    answer = null;
            }
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * One page of titles: "latest" is every item, newest first; "popular" every item, most popular
     * first; any other category its own items, newest first.
     */
    private static JsonObject titles(JsonArray items, String category, int page) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement item : items)
            if (category.equals("latest") || category.equals("popular") || category.equals(item.getAsJsonObject().get("category").getAsString()))
                chosen.add(item.getAsJsonObject());
        String key = category.equals("popular") ? "popular" : "id";
        chosen.sort(Comparator.comparingLong((JsonObject item) -> item.get(key).getAsLong()).reversed());
        JsonArray titles = new JsonArray();
        for (JsonObject item : chosen.subList(Math.min((page - 1) * PAGE_SIZE, chosen.size()), Math.min(page * PAGE_SIZE, chosen.size()))) {
            JsonObject title = new JsonObject();
            title.add("id", item.get("id"));
            title.add("title", item.get("title"));
            titles.add(title);
        }
        JsonObject answer = new JsonObject();
        answer.add("titles", titles);
        answer.addProperty("more", chosen.size() > page * PAGE_SIZE);
        return answer;
    }

    private static JsonObject find(JsonArray items, long id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsLong() == id) {
                JsonObject answer = item.getAsJsonObject().deepCopy();
                answer.remove("category");
                return answer;
            }
        }
        return null;
    }
}
