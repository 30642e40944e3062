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
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class Store {

    /** The seed's top-level lists (users, and each kind of item the calls list), by name. */
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** The files uploaded, by the path that GET fetches them at. */
    final Map<String, byte[]> files = new HashMap<>();
    private long lastId = 100000;

    private Store(JsonObject data) {
        this.data = data;
    }

    /** Loads backend/seed.json, then each file its "parts" names, whose lists join the seed's. */
    static Store fromSeed() {
        JsonObject seed = read("seed.json");
        if (seed.has("parts")) {
            for (JsonElement part : seed.getAsJsonArray("parts")) {
                for (Map.Entry<String, JsonElement> e : read(part.getAsString()).entrySet()) {
                    // a list that two files name holds the items of both
                    if (seed.has(e.getKey()) && seed.get(e.getKey()).isJsonArray() && e.getValue().isJsonArray()) {
                        seed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    } else {
                        seed.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return new Store(seed);
    }

    private static JsonObject read(String name) {
        try (Reader in = new InputStreamReader(
                Store.class.getResourceAsStream("/backend/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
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

    /** Locked as the server's calls lock the store, so a test may look while a call changes it. */
    public synchronized JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(string(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject byId(String list, long id) {
        return find(list, "id", String.valueOf(id));
    }

    /** Takes the item of that id out of the list; false if there was none. */
    public boolean remove(String list, long id) {
        for (Iterator<JsonElement> it = list(list).iterator(); it.hasNext(); ) {
            if (number(it.next().getAsJsonObject(), "id") == id) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** Whether the region lies in the area (0 = anywhere), going up the seed's regions. */
    public boolean within(long region, long area) {
        while (area != 0 && region != area) {
            JsonObject r = byId("regions", region);
            if (r == null || number(r, "parentId") == 0) {
                return false;
            }
            region = number(r, "parentId");
        }
        return true;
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

    static long number(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** Whether the id list in the field holds the id. */
    static boolean has(JsonObject o, String field, long id) {
        JsonElement ids = o.get(field);
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                if (e.getAsLong() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Puts the id into the id list in the field (on) or takes it out. */
    static void mark(JsonObject o, String field, long id, boolean on) {
        if (!o.has(field)) {
            o.add(field, new JsonArray());
        }
        JsonArray ids = o.getAsJsonArray(field);
        if (on && !has(o, field, id)) {
            ids.add(id);
        }
        for (Iterator<JsonElement> it = ids.iterator(); !on && it.hasNext(); ) {
            if (it.next().getAsLong() == id) {
                it.remove();
            }
        }
    }

    /** One page of rows from offset, each shown by row: {offset: the next page's, 0 at the end; list}. */
    static JsonObject page(List<JsonObject> rows, int offset, int size, Function<JsonObject, JsonObject> row) {
        JsonArray list = new JsonArray();
        int end = Math.min(rows.size(), Math.max(offset, 0) + size);
        for (int i = Math.max(offset, 0); i < end; i++) {
            list.add(row.apply(rows.get(i)));
        }
        JsonObject page = new JsonObject();
        page.addProperty("offset", end < rows.size() ? end : 0);
        page.add("list", list);
        return page;
    }

    /** A time as epoch ms: digits as they are, "yyyy-MM-dd HH:mm[:ss]" as Beijing time; 0 if neither. */
    static long millis(String time) {
        String t = time == null ? "" : time.trim();
        if (t.matches("\\d+")) {
            return Long.parseLong(t);
        }
        try {
            return LocalDateTime.parse(t.length() == 16 ? t + ":00" : t, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    .atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
