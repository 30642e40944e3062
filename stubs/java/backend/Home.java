/*
 * Part of the backend stand-in (see BackendServer): the main screen's entries. A user lives in
 * the village of its regionId, in the town of its login's regionFatherId; adverts, notices and
 * weather reach the user when their region holds the user's village. clientSettings and
 * pushCounts are per user (clientSettings' userId 0 is everyone else's). revoke takes back a
 * hand-on of assignRecords.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Home {

    static void register(Map<String, BackendServer.Call> calls) {
        calls.put("homepage_entry", (store, user, param) -> {
            long village = Store.number(user, "regionId");
            long town = Store.number(user.getAsJsonObject("login"), "regionFatherId");
            JsonArray adverts = new JsonArray();
            for (JsonObject a : reaching(store, "adverts", village)) {
                JsonObject advert = new JsonObject();
                for (String field : new String[]{"type", "content", "img", "name"}) {
                    advert.add(field, a.get(field));
                }
                adverts.add(advert);
            }
            List<JsonObject> notices = reaching(store, "notices", village);
            notices.sort(Comparator.comparingLong(n -> -Store.millis(Store.string(n, "createdAt"))));
            JsonArray titles = new JsonArray();
            for (JsonObject n : notices.subList(0, Math.min(5, notices.size()))) {
                JsonObject notice = new JsonObject();
                notice.addProperty("title", Store.string(n, "title"));
                titles.add(notice);
            }
            int superiors = 0;
            for (JsonObject u : Groups.capable(store)) {
                superiors += store.within(Store.number(u, "regionId"), town) ? 1 : 0;
            }
            int groups = 0;
            for (JsonElement g : store.list("groups")) {
                groups += Store.number(g.getAsJsonObject(), "hide") == 0
                        && store.within(Store.number(g.getAsJsonObject(), "regionId"), town) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.add("adverts", adverts);
            data.addProperty("superiorTotal", superiors);
            data.addProperty("groupTotal", groups);
            data.add("notices", titles);
            data.add("superiorCategories", store.list("superiorCategories"));
            data.add("groupCategories", store.list("groupCategories"));
            return data;
        });
        calls.put("local_weather", (store, user, param) -> {
            List<JsonObject> weather = reaching(store, "weather", Store.number(user, "regionId"));
            if (weather.isEmpty()) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "暂无本地天气");
            }
            // the nearest: the one whose region lies within the others'
            JsonObject w = weather.get(0);
            for (JsonObject other : weather) {
                w = store.within(Store.number(other, "regionId"), Store.number(w, "regionId")) ? other : w;
            }
            w = w.deepCopy();
            w.remove("regionId");
            return w;
        });
        calls.put("homepageSettings", (store, user, param) -> {
            JsonObject settings = store.find("clientSettings", "userId", Store.string(user, "id"));
            settings = (settings != null ? settings : store.find("clientSettings", "userId", "0")).deepCopy();
            settings.remove("userId");
            return settings;
        });
        calls.put("push_config", (store, user, param) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("pushCounts")) {
                if (Store.number(e.getAsJsonObject(), "userId") == Store.number(user, "id")) {
                    JsonObject modal = e.getAsJsonObject().deepCopy();
                    modal.remove("userId");
                    list.add(modal);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        calls.put("interactEntry", (store, user, param) -> {
            JsonObject tip = new JsonObject();
            tip.addProperty("count", Groups.applicationsTo(store, user));
            JsonObject data = new JsonObject();
            data.add("groupTip", tip);
            return data;
        });
        calls.put("hometown_entry", (store, user, param) -> {
            JsonObject home = store.find("hometowns", "regionId", Store.string(user, "regionId"));
            if (home == null) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "本村的家乡页尚未开通");
            }
            // leaders may pin and delete moments and edit the modules
            long leader = Store.number(Contacts.profile(user), "isLeader");
            JsonObject data = home.deepCopy();
            data.remove("regionId");
            JsonObject moment = data.getAsJsonObject("moment");
            moment.addProperty("sticky", leader);
            moment.addProperty("delete", leader);
            moment.addProperty("publish", 1);
            for (JsonElement m : data.getAsJsonObject("info").getAsJsonArray("modules")) {
                m.getAsJsonObject().addProperty("editable", leader);
            }
            return data;
        });
        // the regions directly below a region (id 0: the top ones)
        calls.put("regionDetail", (store, user, param) -> {
            long parent = Store.number(param, "id");
            if (parent != 0 && store.byId("regions", parent) == null) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "区域不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("regions")) {
                if (Store.number(e.getAsJsonObject(), "parentId") == parent) {
                    list.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        calls.put("revoke", (store, user, param) -> {
            JsonObject record = store.byId("assignRecords", Store.number(param, "recordId"));
            if (record == null || Store.number(record, "traceId") != Store.number(param, "traceId")) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "转交记录不存在");
            }
            if (Store.number(record, "fromUserId") != Store.number(user, "id")) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "只能撤回自己转交的事项");
            }
            if (Store.number(record, "revoked") == 1) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "该转交已撤回");
            }
            record.addProperty("revoked", 1);
            return BackendServer.saying("撤回成功", new JsonObject());
        });
    }

    /** The items of the list whose region holds the village. */
    private static List<JsonObject> reaching(Store store, String list, long village) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            if (store.within(village, Store.number(e.getAsJsonObject(), "regionId"))) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }
}
