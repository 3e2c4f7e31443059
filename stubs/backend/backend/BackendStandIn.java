/*
 * Stand-in for the app's REST backend, which can't be reached here: a small HTTP server (the JDK's
 * HttpServer and Gson) on 127.0.0.1 that answers, under /public/movil/, every call of the app's
 * services from the rows of datos.json beside it. Compiled with the tests; the tests and the start
 * point the app at it through ApiManager's city.baseUrl setting.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class BackendStandIn {

    private static final String PREFIX = "/public/movil/";
    private static final DateTimeFormatter SQL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private final JsonObject data;
    private final HttpServer server;
    private volatile String lastAuthorization;
    private volatile String lastRequest;
    private volatile int forcedStatus;

    /** Starts the server on a free port of 127.0.0.1, with the rows of datos.json. */
    public BackendStandIn() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                BackendStandIn.class.getResourceAsStream("datos.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    /** The app's BASE_URL for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** The Authorization header of the last request. */
    public String lastAuthorization() {
        return lastAuthorization;
    }

    /** The method and address (path under /public/movil/ and query) of the last request. */
    public String lastRequest() {
        return lastRequest;
    }

    /** Every later request is answered with this HTTP status and no body; 0 answers normally again. */
    public void forceStatus(int status) {
        forcedStatus = status;
    }

    /** Answers one request; none while another thread holds this stand-in's lock. */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
        lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().toString().substring(PREFIX.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply = forcedStatus == 0 ? answer(exchange.getRequestMethod(),
                exchange.getRequestURI().getPath().substring(PREFIX.length()),
                query(exchange.getRequestURI().getRawQuery()), body) : null;
        int status = forcedStatus != 0 ? forcedStatus : reply == null ? 404 : 200;
        byte[] bytes = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply to one call, or null for a path the app's services don't have. */
    private JsonObject answer(String method, String path, Map<String, String> query, String body) {
        String[] parts = path.split("/");
        if (method.equals("POST")) {
            return path.equals("comentario") ? reply(true, "Comentario recibido", storeComment(body)) : null;
        }
        JsonArray rows = rows(parts[0], query);
        if (rows == null || parts.length > 2) {
            return null;
        }
        if (parts.length == 2) {
            for (JsonElement row : rows) {
                if (row.getAsJsonObject().get("id").getAsString().equals(parts[1])) {
                    return reply(true, "OK", row);
                }
            }
            return reply(false, "No se encontró el registro " + parts[1], null);
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int count = Integer.parseInt(query.getOrDefault("count", "10"));
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * count; i >= 0 && i < Math.min(page * count, rows.size()); i++) {
            pageRows.add(rows.get(i));
        }
        JsonObject countAndRows = new JsonObject();
        countAndRows.addProperty("count", rows.size());
        countAndRows.add("rows", pageRows);
        return reply(true, "OK", countAndRows);
    }

    private JsonArray rows(String resource, Map<String, String> query) {
        switch (resource) {
            case "imagenDestacada":
            case "empresa":
            case "notificacion":
                return data.getAsJsonArray(resource);
            case "comentario":
                JsonArray stored = data.getAsJsonArray(resource);
                JsonArray newestFirst = new JsonArray();
                for (int i = stored.size() - 1; i >= 0; i--) {
                    newestFirst.add(stored.get(i));
                }
                return newestFirst;
            case "evento":
                JsonArray events = new JsonArray();
                for (JsonElement row : data.getAsJsonArray("evento")) {
                    events.add(withDates(row.getAsJsonObject().deepCopy()));
                }
                return events;
            case "empresaDestacada":
                return featured(query.getOrDefault("term", ""));
            case "empresaImagen":
                return ownedBy(resource, "empresa_id", query.get("empresa_id"));
            case "eventoImagen":
                return ownedBy(resource, "evento_id", query.get("evento_id"));
            default:
                return null;
        }
    }

    /** Adds the shown dates, and es_hoy: whether today falls between the start and end dates. */
    private static JsonObject withDates(JsonObject event) {
        LocalDateTime start = LocalDateTime.parse(event.get("fecha_inicio_original").getAsString(), SQL);
        LocalDateTime end = LocalDateTime.parse(event.get("fecha_fin_original").getAsString(), SQL);
        LocalDate today = LocalDate.now();
        event.addProperty("fecha_inicio", start.format(SHOWN));
        event.addProperty("fecha_fin", end.format(SHOWN));
        event.addProperty("es_hoy", !today.isBefore(start.toLocalDate()) && !today.isAfter(end.toLocalDate()));
        return event;
    }

    /** The featured businesses, then the featured events as rows of tipo "evento", whose name or description holds term. */
    private JsonArray featured(String term) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("empresa")) {
            if (element.getAsJsonObject().get("destacada").getAsBoolean()) {
                rows.add(element);
            }
        }
        for (JsonElement element : data.getAsJsonArray("evento")) {
            JsonObject event = element.getAsJsonObject();
            if (event.get("destacado").getAsBoolean()) {
                JsonObject row = new JsonObject();
                row.add("id", event.get("id"));
                row.add("nombre", event.get("titulo"));
                row.add("descripcion", event.get("descripcion"));
                row.add("imagen_principal", event.get("imagen_principal"));
                row.addProperty("tipo", "evento");
                rows.add(row);
            }
        }
        String needle = term.toLowerCase(Locale.ROOT);
        JsonArray matching = new JsonArray();
        for (JsonElement row : rows) {
            String text = row.getAsJsonObject().get("nombre").getAsString() + "\n"
                    + row.getAsJsonObject().get("descripcion").getAsString();
            if (text.toLowerCase(Locale.ROOT).contains(needle)) {
                matching.add(row);
            }
        }
        return matching;
    }

    private JsonArray ownedBy(String resource, String key, String ownerId) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(resource)) {
            if (row.getAsJsonObject().get(key).getAsString().equals(ownerId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject storeComment(String body) {
        JsonObject comment = new Gson().fromJson(body, JsonObject.class);
        JsonArray comments = data.getAsJsonArray("comentario");
        int id = 0;
        for (JsonElement row : comments) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
        }
        comment.addProperty("id", id + 1);
        comment.addProperty("fecha", LocalDateTime.now().format(SQL));
        comment.addProperty("estatus", "recibido");
        comments.add(comment);
        return comment;
    }

    private static JsonObject reply(boolean success, String message, JsonElement payload) {
        JsonObject meta = new JsonObject();
        meta.addProperty("success", success);
        meta.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("meta", meta);
        reply.add("data", payload);
        return reply;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
