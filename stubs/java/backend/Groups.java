/*
 * Part of the backend stand-in (see BackendServer): groups and capable people. Each seed group has
 * its owner (ownerId), category, region, superior (1 a capable person's group), type (1 defence
 * group), validate (1 joining needs the owner's consent) and members (memberIds). The capable
 * people are the users whose card says capable 1; a user's category is superiorCategoryId.
 * groupApply records an application in groupApplies (status 0 waiting, 1 joined).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Groups {

    static void register(Map<String, BackendServer.Call> calls) {
        calls.put("capableIndex", (store, user, param) -> {
            long category = Store.number(param, "categoryId");
            long certified = Store.number(param, "certified");
            long area = area(user, param);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : capable(store)) {
                long level = Store.number(Contacts.profile(u), "certified");
                if ((category == 0 || Store.number(u, "superiorCategoryId") == category)
                        && (certified == 0 || (certified == 1) == (level > 0))
                        && store.within(Store.number(u, "regionId"), area)) {
                    rows.add(u);
                }
            }
            long orderby = Store.number(param, "orderby");
            if (orderby == 1) {
                rows.sort(Comparator.comparingLong(u -> -Store.number(Contacts.profile(u), "certified")));
            } else if (orderby == 2) {
                rows.sort(Comparator.comparingLong(u -> -members(store, u)));
            }
            JsonObject page = Store.page(rows, (int) Store.number(param, "offset"), 10, u -> {
                JsonArray groups = new JsonArray();
                for (JsonObject g : owned(store, u)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.number(g, "id"));
                    item.addProperty("name", Store.string(g, "name"));
                    item.addProperty("icon", Store.string(g, "icon"));
                    item.addProperty("isMember", Store.has(g, "memberIds", Store.number(user, "id")) ? 1 : 0);
                    groups.add(item);
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.number(u, "id"));
                row.addProperty("name", Store.string(u, "name"));
                row.addProperty("icon", Store.string(Contacts.profile(u), "icon"));
                row.add("groups", groups);
                return row;
            });
            page.addProperty("ts", ts(param));
            return page;
        });
        // form 1 (a filtered page) carries offset; form 2 (the user's own groups) only the session
        calls.put("groupIndex", (store, user, param) -> param.has("offset") ? index(store, user, param) : mine(store, user));
        calls.put("groupIndexAll", (store, user, param) -> mine(store, user));
        calls.put("groupDetail", (store, user, param) -> {
            JsonObject g = group(store, Store.number(param, "id"));
            JsonObject owner = store.byId("users", Store.number(g, "ownerId"));
            JsonObject object = new JsonObject();
            object.addProperty("id", Store.number(g, "id"));
            object.addProperty("name", Store.string(g, "name"));
            object.addProperty("description", Store.string(g, "description"));
            object.addProperty("groupCategoryId", Store.number(g, "categoryId"));
            object.addProperty("validate", Store.number(g, "validate"));
            object.addProperty("hide", Store.number(g, "hide"));
            object.addProperty("thirdParty", Store.string(g, "thirdParty"));
            object.addProperty("userThirdParty", owner == null ? "" : Store.string(Contacts.profile(owner), "thirdParty"));
            object.add("memberIds", g.has("memberIds") ? g.get("memberIds") : new JsonArray());
            JsonObject data = new JsonObject();
            data.add("object", object);
            return data;
        });
        // a group's name or description, saved by its owner
        calls.put("groupSave", (store, user, param) -> {
            JsonObject g = group(store, Store.number(param, "groupId"));
            if (Store.number(g, "ownerId") != Store.number(user, "id")) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "只有群主可以修改群资料");
            }
            for (String field : new String[]{"name", "description"}) {
                if (param.has(field)) {
                    g.addProperty(field, Store.string(param, field));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", 1);
            return data;
        });
        calls.put("groupApply", (store, user, param) -> {
            long me = Store.number(user, "id");
            JsonElement ids = param.get("groupIds");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "请选择要加入的群组");
            }
            List<JsonObject> groups = new ArrayList<>();
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject g = group(store, id.getAsLong());
                if (Store.has(g, "memberIds", me)) {
                    throw new BackendServer.Refusal(BackendServer.ERROR, "您已是“" + Store.string(g, "name") + "”的成员");
                }
                if (waiting(store, me, id.getAsLong())) {
                    throw new BackendServer.Refusal(BackendServer.ERROR, "已申请加入“" + Store.string(g, "name") + "”，请等待群主审核");
                }
                groups.add(g);
            }
            for (JsonObject g : groups) {
                // a group without validation takes the user at once
                boolean open = Store.number(g, "validate") == 0;
                if (open) {
                    Store.mark(g, "memberIds", me, true);
                }
                JsonObject apply = new JsonObject();
                apply.addProperty("id", store.newId());
                apply.addProperty("userId", me);
                apply.addProperty("groupId", Store.number(g, "id"));
                apply.addProperty("content", Store.string(param, "content"));
                apply.addProperty("status", open ? 1 : 0);
                apply.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
                store.list("groupApplies").add(apply);
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", 1);
            return data;
        });
    }

    /** The users who are capable people. */
    static List<JsonObject> capable(Store store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("users")) {
            if (Store.number(Contacts.profile(e.getAsJsonObject()), "capable") == 1) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The area a list covers: regionId, else with scope 1 the user's town, else anywhere (0). */
    static long area(JsonObject user, JsonObject param) {
        long region = Store.number(param, "regionId");
        if (region == 0 && Store.number(param, "scope") == 1) {
            region = Store.number(user.getAsJsonObject("login"), "regionFatherId");
        }
        return region;
    }

    /** The number of waiting applications to the groups the user owns. */
    static int applicationsTo(Store store, JsonObject user) {
        int count = 0;
        for (JsonElement e : store.list("groupApplies")) {
            JsonObject g = store.byId("groups", Store.number(e.getAsJsonObject(), "groupId"));
            if (Store.number(e.getAsJsonObject(), "status") == 0 && g != null
                    && Store.number(g, "ownerId") == Store.number(user, "id")) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject index(Store store, JsonObject user, JsonObject param) {
        String keyword = Store.string(param, "keyword");
        long category = Store.number(param, "categoryId");
        long superior = Store.number(param, "superior");
        long area = area(user, param);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            if ((keyword == null || Store.string(g, "name").contains(keyword))
                    && (category == 0 || Store.number(g, "categoryId") == category)
                    && (superior == 0 || (superior == 1) == (Store.number(g, "superior") == 1))
                    && Store.number(g, "hide") == 0
                    && store.within(Store.number(g, "regionId"), area)) {
                rows.add(g);
            }
        }
        long orderby = Store.number(param, "orderby");
        if (orderby == 1) {
            rows.sort(Comparator.comparingLong(g -> -memberTotal(g)));
        } else if (orderby == 2) {
            rows.sort(Comparator.comparingLong(g -> -records(store, g)));
        }
        JsonObject page = Store.page(rows, (int) Store.number(param, "offset"), 10, g -> row(store, user, g));
        page.addProperty("ts", ts(param));
        return page;
    }

    /** Every group the user is in. */
    private static JsonObject mine(Store store, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("groups")) {
            if (Store.has(e.getAsJsonObject(), "memberIds", Store.number(user, "id"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        JsonObject data = Store.page(rows, 0, rows.size(), g -> row(store, user, g));
        data.addProperty("offset", 0);
        return data;
    }

    private static JsonObject row(Store store, JsonObject user, JsonObject g) {
        JsonObject owner = store.byId("users", Store.number(g, "ownerId"));
        JsonObject host = owner == null ? new JsonObject() : Contacts.profile(owner);
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.number(g, "id"));
        row.addProperty("name", Store.string(g, "name"));
        row.addProperty("icon", Store.string(g, "icon"));
        row.addProperty("userId", Store.number(g, "ownerId"));
        row.addProperty("thirdParty", Store.string(g, "thirdParty"));
        row.addProperty("description", Store.string(g, "description"));
        row.addProperty("type", Store.number(g, "type"));
        row.addProperty("isMember", Store.has(g, "memberIds", Store.number(user, "id")) ? 1 : 0);
        row.addProperty("memberTotal", memberTotal(g));
        row.addProperty("recordTotal", records(store, g));
        row.addProperty("hostCertified", Store.number(host, "certified") > 0 ? 1 : 0);
        row.addProperty("hostSuperior", Store.number(host, "capable") == 1 ? 1 : 0);
        return row;
    }

    private static JsonObject group(Store store, long id) {
        JsonObject g = store.byId("groups", id);
        if (g == null) {
            throw new BackendServer.Refusal(BackendServer.ERROR, "群组不存在或已解散");
        }
        return g;
    }

    private static boolean waiting(Store store, long userId, long groupId) {
        for (JsonElement e : store.list("groupApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.number(a, "userId") == userId && Store.number(a, "groupId") == groupId
                    && Store.number(a, "status") == 0) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> owned(Store store, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("groups")) {
            if (Store.number(e.getAsJsonObject(), "ownerId") == Store.number(user, "id")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static long members(Store store, JsonObject user) {
        long total = 0;
        for (JsonObject g : owned(store, user)) {
            total += memberTotal(g);
        }
        return total;
    }

    private static int memberTotal(JsonObject g) {
        return g.has("memberIds") ? g.getAsJsonArray("memberIds").size() : 0;
    }

    /** The group's posts: the moments posted in it. */
    private static int records(Store store, JsonObject g) {
        int total = 0;
        for (JsonElement e : store.list("moments")) {
            if (Store.number(e.getAsJsonObject(), "groupId") == Store.number(g, "id")) {
                total++;
            }
        }
        return total;
    }

    /** The reference time of a paged list: the one sent back, else now. */
    private static String ts(JsonObject param) {
        String ts = Store.string(param, "ts");
        return ts == null || ts.isEmpty() ? String.valueOf(System.currentTimeMillis()) : ts;
    }
}
