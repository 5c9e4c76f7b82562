package com.obnomex.livetv.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server, which can't be had here. It reads the catalogue file kept
 * beside it (catalogue.json: categories, channels and radio stations) and answers GET /api by the
 * "service" parameter: getNewChannel (every channel, last added first), getCategory, getRadio and
 * getChannelByCategory (the channels whose category_id is the "category_id" parameter). Anything
 * else is answered with success "0" and a msg. Every other path, such as the catalogue's image
 * paths, is answered with the plain placeholder image beside it.
 */
public class ApiServer {
    private final HttpServer server;
    private final JsonObject catalogue;
    private final byte[] placeholder;

    public ApiServer(File folder, int port) throws IOException {
        try (Reader reader = new FileReader(new File(folder, "catalogue.json"))) {
            catalogue = new Gson().fromJson(reader, JsonObject.class);
        }
        placeholder = Files.readAllBytes(new File(folder, "placeholder.png").toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/api")) {
            byte[] body = answer(query(exchange.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, body);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, placeholder);
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private JsonObject answer(Map<String, String> params) {
        String service = String.valueOf(params.get("service"));
        JsonArray channels = catalogue.getAsJsonArray("channel");
        switch (service) {
            case "getNewChannel": {
                JsonArray newest = new JsonArray();
                for (int i = channels.size() - 1; i >= 0; i--)
                    newest.add(channels.get(i));
                return success("channel", newest);
            }
            case "getCategory":
                return success("category", catalogue.getAsJsonArray("category"));
            case "getRadio":
                return success("radio", catalogue.getAsJsonArray("radio"));
            case "getChannelByCategory": {
                String categoryId = params.get("category_id");
                if (categoryId == null)
                    return failure("category_id is missing");
                JsonArray selected = new JsonArray();
                for (JsonElement channel : channels) {
                    if (categoryId.equals(channel.getAsJsonObject().get("category_id").getAsString()))
                        selected.add(channel);
                }
                return success("channel", selected);
            }
            default:
                return failure("Unknown service " + service);
        }
    }

    private static JsonObject success(String listName, JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "1");
        answer.addProperty("msg", list.size() + " found");
        answer.add(listName, list);
        return answer;
    }

    private static JsonObject failure(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "0");
        answer.addProperty("msg", msg);
        return answer;
    }
}
