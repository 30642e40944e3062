/*
 * Part of the backend stand-in (see BackendServer): the region chooser. The regions are the
 * seed's, each under its parentId (0 the top).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Regions {

    static void register(Map<String, BackendServer.Call> calls) {
        // the regions below the one given, or beside it when it has none (a village)
        calls.put("regionList", (store, user, param) -> {
            JsonObject region = store.byId("regions", Store.number(param, "id"));
            if (region == null) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "地区不存在");
            }
            JsonArray list = below(store, Store.number(region, "id"));
            if (list.size() == 0) {
                list = below(store, Store.number(region, "parentId"));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
    }

    private static JsonArray below(Store store, long parent) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("regions")) {
            if (Store.number(e.getAsJsonObject(), "parentId") == parent) {
                JsonObject r = new JsonObject();
                r.add("id", e.getAsJsonObject().get("id"));
                r.add("name", e.getAsJsonObject().get("name"));
                list.add(r);
            }
        }
        return list;
    }
}
