/*
 * Part of the backend stand-in (see BackendServer): the service tab, 心灵之窗 and 民政服务.
 * A user's help request (rescues) and alarms (alarms, type 0 110, 1 119, 2 120) go on (status 1)
 * until ended; both need the user's position. Friends see each other's help requests. The alarm
 * config and the civil institution reach the users whose village their region holds. Modules
 * (serviceModules) list policy consultations, or offices for kind "department".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Service {

    private static final int PAGE = 10;

    static void register(Map<String, BackendServer.Call> calls) {
        calls.put("communityInfo", (store, user, param) -> {
            JsonObject data = new JsonObject();
            data.add("services", store.list("services"));
            JsonObject config = new JsonObject();
            for (JsonElement e : store.list("alarmConfigs")) {
                if (store.within(Store.number(user, "regionId"), Store.number(e.getAsJsonObject(), "regionId"))) {
                    config = e.getAsJsonObject();
                }
            }
            data.add("config", config);
            JsonObject rescue = going(store, "rescues", user, -1);
            data.addProperty("requestId", rescue == null ? 0 : Store.number(rescue, "id"));
            data.addProperty("rescueStatus", rescue == null ? 0 : 1);
            String[] police = {"police110", "police119", "police120"};
            for (int type = 0; type < 3; type++) {
                JsonObject alarm = going(store, "alarms", user, type);
                data.addProperty(police[type], alarm == null ? 0 : Store.number(alarm, "id"));
            }
            return data;
        });
        calls.put("rescueAlarm", (store, user, param) -> {
            if (going(store, "rescues", user, -1) != null) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "您已在求助中");
            }
            JsonObject rescue = located(store, user, param);
            store.list("rescues").add(rescue);
            JsonObject data = new JsonObject();
            data.add("rescueRequest", rescue);
            return BackendServer.saying("求助已发出，请保持电话畅通", data);
        });
        calls.put("endRescue", (store, user, param) -> {
            JsonObject rescue = store.byId("rescues", Store.number(param, "id"));
            if (rescue == null || Store.number(rescue, "userId") != Store.number(user, "id")
                    || Store.number(rescue, "status") != 1) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "求助不存在或已结束");
            }
            rescue.addProperty("status", 0);
            return null;
        });
        calls.put("gpsList", (store, user, param) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("rescues")) {
                JsonObject rescue = e.getAsJsonObject();
                JsonObject asker = store.byId("users", Store.number(rescue, "userId"));
                if (Store.number(rescue, "status") == 1 && Store.has(user, "friendIds", Store.number(rescue, "userId"))) {
                    JsonObject row = rescue.deepCopy();
                    row.addProperty("userIcon", Store.string(Contacts.profile(asker), "icon"));
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("rescueRequestArr", list);
            return data;
        });
        calls.put("cityList", (store, user, param) -> {
            JsonObject data = new JsonObject();
            data.add("city", store.list("cities"));
            return data;
        });
        calls.put("AlarmPost", (store, user, param) -> {
            long type = Store.number(param, "type");
            if (type < 0 || type > 2) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "报警类型有误");
            }
            JsonObject alarm = located(store, user, param);
            alarm.addProperty("type", type);
            store.list("alarms").add(alarm);
            JsonObject data = new JsonObject();
            data.addProperty("policeId", Store.number(alarm, "id"));
            data.addProperty("locPostInterval", 30);
            return data;
        });

        calls.put("psychological", (store, user, param) -> {
            JsonObject data = new JsonObject();
            data.add("adverts", store.list("mentalityAdverts"));
            data.add("pcs", store.list("consultants"));
            data.add("modules", modules(store, "mentality"));
            return data;
        });
        calls.put("consultant", (store, user, param) -> {
            JsonObject consultant = consultant(store, param);
            JsonArray stat = new JsonArray();
            for (int stars = 1; stars <= 3; stars++) {
                JsonObject s = new JsonObject();
                s.addProperty("stars", stars);
                s.addProperty("total", comments(store, consultant, stars).size());
                stat.add(s);
            }
            JsonObject data = new JsonObject();
            data.add("consultant", consultant);
            data.add("stat", stat);
            return data;
        });
        calls.put("comment_consultant", (store, user, param) -> {
            List<JsonObject> rows = comments(store, consultant(store, param), (int) Store.number(param, "stars"));
            return Store.page(rows, (int) Store.number(param, "offset"), PAGE, c -> {
                JsonObject row = c.deepCopy();
                JsonObject writer = store.byId("users", Store.number(c, "userId"));
                row.addProperty("name", Store.string(writer, "name"));
                row.addProperty("icon", Store.string(Contacts.profile(writer), "icon"));
                row.addProperty("createdAt", Store.millis(Store.string(c, "createdAt")));
                return row;
            });
        });

        calls.put("civil_institution", (store, user, param) -> {
            for (JsonElement e : store.list("civilInstitutions")) {
                JsonObject institution = e.getAsJsonObject();
                if (store.within(Store.number(user, "regionId"), Store.number(institution, "regionId"))) {
                    JsonObject data = new JsonObject();
                    data.add("obj", institution);
                    data.add("modules", modules(store, "civil"));
                    return data;
                }
            }
            throw new BackendServer.Refusal(BackendServer.ERROR, "您所在地区暂未开通民政服务");
        });
        calls.put("civil_list", (store, user, param) -> {
            JsonObject module = store.byId("serviceModules", Store.number(param, "moduleId"));
            if (module == null) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "栏目不存在");
            }
            boolean offices = "department".equals(Store.string(module, "kind"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : store.list(offices ? "civilDepartments" : "policyConsultations")) {
                if (Store.number(e.getAsJsonObject(), "moduleId") == Store.number(module, "id")) {
                    rows.add(e.getAsJsonObject());
                }
            }
            if (!offices) {
                rows.sort(Comparator.comparingLong(c -> -Store.millis(Store.string(c, "createdAt"))));
            }
            JsonObject page = Store.page(rows, (int) Store.number(param, "offset"), PAGE, c -> offices ? c : consultation(store, c));
            if (offices) {
                page.add("departments", page.remove("list"));
            }
            return page;
        });
        calls.put("civil_policy_detail", (store, user, param) -> {
            JsonObject c = store.byId("policyConsultations", Store.number(param, "id"));
            if (c == null) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "咨询不存在");
            }
            JsonObject data = new JsonObject();
            data.add("obj", consultation(store, c));
            data.add("department", store.byId("civilDepartments", Store.number(c, "departmentId")));
            return data;
        });
    }

    /** The user's help request (type -1) or alarm of the type that still goes on. */
    private static JsonObject going(Store store, String list, JsonObject user, long type) {
        for (JsonElement e : store.list(list)) {
            JsonObject item = e.getAsJsonObject();
            if (Store.number(item, "userId") == Store.number(user, "id") && Store.number(item, "status") == 1
                    && (type < 0 || Store.number(item, "type") == type)) {
                return item;
            }
        }
        return null;
    }

    /** A new request of the user at the param's position; refused when the position is unknown. */
    private static JsonObject located(Store store, JsonObject user, JsonObject param) {
        double lat = degrees(Store.string(param, "latitude"));
        double lng = degrees(Store.string(param, "longitude"));
        if (lat == 0 || lng == 0) {
            throw new BackendServer.Refusal(BackendServer.ERROR, "未获取到您的位置，请开启定位后重试");
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", store.newId());
        item.addProperty("userId", Store.number(user, "id"));
        item.addProperty("latitude", lat);
        item.addProperty("longitude", lng);
        item.addProperty("createdAt", System.currentTimeMillis());
        item.addProperty("status", 1);
        return item;
    }

    private static double degrees(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray modules(Store store, String area) {
        JsonArray modules = new JsonArray();
        for (JsonElement e : store.list("serviceModules")) {
            if (area.equals(Store.string(e.getAsJsonObject(), "area"))) {
                modules.add(e);
            }
        }
        return modules;
    }

    private static JsonObject consultant(Store store, JsonObject param) {
        JsonObject consultant = store.byId("consultants", Store.number(param, "id"));
        if (consultant == null) {
            throw new BackendServer.Refusal(BackendServer.ERROR, "专家不存在");
        }
        return consultant;
    }

    /** The consultant's comments of that rating (0: all), newest first. */
    private static List<JsonObject> comments(Store store, JsonObject consultant, int stars) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("consultantComments")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.number(c, "consultantId") == Store.number(consultant, "id")
                    && (stars == 0 || Store.number(c, "stars") == stars)) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparingLong(c -> -Store.millis(Store.string(c, "createdAt"))));
        return rows;
    }

    /** A consultation as the app shows it: the asker's name and face, its replies counted. */
    private static JsonObject consultation(Store store, JsonObject c) {
        JsonObject asker = store.byId("users", Store.number(c, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.number(c, "id"));
        row.addProperty("name", Store.string(asker, "name"));
        row.addProperty("icon", Store.string(Contacts.profile(asker), "icon"));
        row.addProperty("content", Store.string(c, "content"));
        row.addProperty("createdAt", Store.millis(Store.string(c, "createdAt")));
        row.addProperty("replyTotal", c.has("replies") ? c.getAsJsonArray("replies").size() : 0);
        row.addProperty("replyUnchecked", Store.number(c, "replyUnchecked"));
        return row;
    }
}
