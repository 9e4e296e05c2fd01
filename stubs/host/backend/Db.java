package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data, in memory: tables of JSON rows by name ("users", ...), seeded from seed.json
 * (each top-level key is a table). Rows that belong to a user carry "user_id"; a request names its
 * user with the field user_id. Handlers run one at a time (BackEnd locks on the Db).
 */
public final class Db {

    static final String SEED = "backend/seed.json";

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** Last SMS code issued per phone. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Folder that holds uploaded files. */
    final File files;

    private Db(JsonObject seed) throws IOException {
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                table(table.getKey()).add(row.getAsJsonObject());
            }
        }
        files = Files.createTempDirectory("backend-files").toFile();
    }

    /** Loads seed.json from the class path, else from stubs/host/backend/seed.json under the working folder. */
    static Db seeded() throws IOException {
        InputStream in = Db.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            in = Files.newInputStream(new File("stubs/host/" + SEED).toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Db(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows of a table whose field, read as text, equals value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            JsonElement v = row.get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row with the next free numeric id and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        long id = 0;
        for (JsonObject r : table(table)) {
            id = Math.max(id, r.get("id").getAsLong());
        }
        row.addProperty("id", id + 1);
        table(table).add(row);
        return row;
    }

    /** The user named by the request's user_id, or null. */
    public JsonObject user(Request r) {
        return find("users", "id", r.param("user_id"));
    }

    /** A user row as others may see it: everything but the password. */
    public static JsonObject open(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }
}
