/*
 * Part of the backend stand-in (see BackendServer): the data it answers from, kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** The seed's top-level lists (users, and each kind of item the calls list), by name. */
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private long lastId = 100000;

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store fromSeed() {
        try (Reader in = new InputStreamReader(
                Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(in).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(string(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public long newId() {
        return ++lastId;
    }

    public String openSession(JsonObject user) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, user);
        return id;
    }

    public JsonObject userOfSession(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public boolean hasSessionOf(String account) {
        for (JsonObject user : sessions.values()) {
            if (account.equals(string(user, "account"))) {
                return true;
            }
        }
        return false;
    }

    static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
