/*
 * Part of the backend stand-in (see BackendServer): volunteer activities. Each seed activity has
 * its category (categoryId), region, start ("yyyy-MM-dd HH:mm"), sign-up status (1 open, 2
 * closed), organizer (organizerId) and the users signed up (participantIds).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Activities {

    static void register(Map<String, BackendServer.Call> calls) {
        calls.put("activityCategoryList", (store, user, param) -> {
            JsonObject data = new JsonObject();
            data.add("list", store.list("activityCategories"));
            return data;
        });
        calls.put("activityList", (store, user, param) -> list(store, user, param, Store.number(param, "type")));
        calls.put("activityMyActivityList", (store, user, param) -> list(store, user, param, Store.number(param, "type")));
    }

    /** A page of activities; type 1 keeps those the user organizes, type 2 those the user joined. */
    private static JsonObject list(Store store, JsonObject user, JsonObject param, long type) {
        long category = Store.number(param, "category");
        long status = Store.number(param, "status");
        long me = Store.number(user, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if ((category == 0 || Store.number(a, "categoryId") == category)
                    && (status == 0 || Store.number(a, "status") == status)
                    && store.within(Store.number(a, "regionId"), Store.number(param, "regionId"))
                    && (type != 1 || Store.number(a, "organizerId") == me)
                    && (type != 2 || Store.has(a, "participantIds", me))) {
                rows.add(a);
            }
        }
        rows.sort(Comparator.comparingLong(a -> -Store.millis(Store.string(a, "startAt"))));
        // orderby 1: the organizer's certification, highest first; 2: the most signed up first
        long orderby = Store.number(param, "orderby");
        if (orderby == 1) {
            rows.sort(Comparator.comparingLong(a -> -Store.number(Contacts.profile(store.byId("users", Store.number(a, "organizerId"))), "certified")));
        } else if (orderby == 2) {
            rows.sort(Comparator.comparingLong(a -> -a.getAsJsonArray("participantIds").size()));
        }
        long size = Store.number(param, "size");
        return Store.page(rows, (int) Store.number(param, "offset"), size > 0 ? (int) size : 10, a -> {
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.number(a, "id"));
            row.addProperty("url", Store.string(a, "url"));
            row.addProperty("title", Store.string(a, "title"));
            row.addProperty("image", Store.string(a, "image"));
            row.addProperty("address", Store.string(a, "address"));
            row.addProperty("startAt", Store.millis(Store.string(a, "startAt")));
            row.addProperty("status", Store.number(a, "status"));
            return row;
        });
    }
}
