/*
 * Part of the backend stand-in (see BackendServer): moments (posts). Each seed moment holds its
 * poster (userId), scene (1 home page, 2 home town), groupId (0 none), the ids of the users who
 * liked it (likeUserIds) and who keep it (collectUserIds). Their comments are in "momentReplies"
 * (rootId 0 for a comment, else the comment a reply sits under; parentId the reply it answers).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Moments {

    static void register(Map<String, BackendServer.Call> calls) {
        calls.put("moment_list", (store, user, param) -> {
            long groupId = Store.number(param, "groupId");
            long scene = Math.max(1, Store.number(param, "scene"));
            String keyword = Store.string(param, "keyword");
            int offset = (int) Store.number(param, "offset");
            // the first page sets the time the later pages keep to
            String ts = Store.string(param, "ts");
            long until = offset == 0 ? 0 : Store.millis(ts);
            if (until == 0) {
                ts = String.valueOf(System.currentTimeMillis());
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : store.list("moments")) {
                JsonObject m = e.getAsJsonObject();
                if ((groupId > 0 ? Store.number(m, "groupId") == groupId : Store.number(m, "scene") == scene)
                        && (keyword == null || Store.string(m, "content").contains(keyword))
                        && (until == 0 || Store.millis(Store.string(m, "createdAt")) <= until)) {
                    rows.add(m);
                }
            }
            // pinned first, then the newest
            rows.sort(Comparator.<JsonObject>comparingLong(m -> -Store.number(m, "isTop"))
                    .thenComparingLong(m -> -Store.millis(Store.string(m, "createdAt"))));
            JsonObject page = Store.page(rows, offset, 10, m -> row(store, user, m));
            page.addProperty("ts", ts);
            return page;
        });
        // the user's own moments (type 0) or those the user keeps (type 1), newest first
        calls.put("publishList", (store, user, param) -> {
            long me = Store.number(user, "id");
            boolean kept = Store.number(param, "type") == 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : store.list("moments")) {
                JsonObject m = e.getAsJsonObject();
                if (kept ? Store.has(m, "collectUserIds", me) : Store.number(m, "userId") == me) {
                    rows.add(m);
                }
            }
            rows.sort(Comparator.comparingLong(m -> -Store.millis(Store.string(m, "createdAt"))));
            return Store.page(rows, (int) Store.number(param, "offset"), 10, m -> {
                JsonObject group = store.byId("groups", Store.number(m, "groupId"));
                JsonArray images = m.has("images") ? m.getAsJsonArray("images") : new JsonArray();
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.number(m, "id"));
                row.addProperty("category", "Moment");
                row.addProperty("title", Store.string(m, "content"));
                row.addProperty("createdAt", Store.millis(Store.string(m, "createdAt")));
                row.addProperty("source", group == null ? "邻友圈" : Store.string(group, "name"));
                row.addProperty("thumb", images.size() == 0 ? "" : Store.string(images.get(0).getAsJsonObject(), "url"));
                return row;
            });
        });
        calls.put("momentFavour", (store, user, param) -> {
            Store.mark(moment(store, param), "likeUserIds", Store.number(user, "id"), Store.number(param, "value") == 1);
            return new JsonObject();
        });
        calls.put("momentCollected", (store, user, param) -> {
            Store.mark(moment(store, param), "collectUserIds", Store.number(user, "id"), Store.number(param, "value") == 1);
            return new JsonObject();
        });
        calls.put("momentDelete", (store, user, param) -> {
            JsonObject m = moment(store, param);
            if (Store.number(m, "userId") != Store.number(user, "id")
                    && Store.number(Contacts.profile(user), "isLeader") != 1) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "只能删除自己发布的动态");
            }
            store.remove("moments", Store.number(m, "id"));
            JsonObject data = new JsonObject();
            data.addProperty("status", 1);
            return data;
        });
        // a moment with its comments, oldest first, each with all its replies
        calls.put("momentFindOne", (store, user, param) -> {
            JsonObject m = moment(store, param);
            JsonObject data = row(store, user, m);
            JsonArray comments = new JsonArray();
            for (JsonObject c : replies(store, m, 0)) {
                JsonObject comment = reply(store, user, c);
                List<JsonObject> children = replies(store, m, Store.number(c, "id"));
                JsonArray all = new JsonArray();
                for (JsonObject r : children) {
                    all.add(reply(store, user, r));
                }
                comment.add("replyComments", all);
                comment.addProperty("replyCount", children.size());
                comments.add(comment);
            }
            data.add("comments", comments);
            return data;
        });
        // a comment (rootId 0), or a reply under the comment rootId to the reply parentId (0: the comment)
        calls.put("momentReply", (store, user, param) -> {
            JsonObject m = moment(store, param);
            String content = Questions.text(param, "请输入评论内容");
            long root = Store.number(param, "rootId");
            if (root != 0 && store.byId("momentReplies", root) == null) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "该评论已被删除");
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", store.newId());
            r.addProperty("momentId", Store.number(m, "id"));
            r.addProperty("rootId", root);
            r.addProperty("parentId", Store.number(param, "parentId"));
            r.addProperty("postUserId", Store.number(user, "id"));
            r.addProperty("content", content.trim());
            r.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
            store.list("momentReplies").add(r);
            JsonObject data = new JsonObject();
            data.add("obj", reply(store, user, r));
            return data;
        });
    }

    /** momentDeleteReply for a comment or reply of a moment: the user's own, a comment with its replies. */
    static JsonObject deleteReply(Store store, JsonObject user, JsonObject reply) {
        if (Store.number(reply, "postUserId") != Store.number(user, "id")) {
            throw new BackendServer.Refusal(BackendServer.ERROR, "只能删除自己的回复");
        }
        long id = Store.number(reply, "id");
        store.list("momentReplies").asList().removeIf(e -> Store.number(e.getAsJsonObject(), "id") == id
                || Store.number(e.getAsJsonObject(), "rootId") == id);
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        return data;
    }

    /** The comments of the moment (root 0), the replies under one comment, or all (-1), oldest first. */
    private static List<JsonObject> replies(Store store, JsonObject m, long root) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("momentReplies")) {
            JsonObject r = e.getAsJsonObject();
            if (Store.number(r, "momentId") == Store.number(m, "id") && (root < 0 || Store.number(r, "rootId") == root)) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparingLong(r -> Store.millis(Store.string(r, "createdAt"))));
        return rows;
    }

    /** A comment or reply as the details show it; a reply to a reply names whom it answers. */
    private static JsonObject reply(Store store, JsonObject user, JsonObject r) {
        JsonObject poster = store.byId("users", Store.number(r, "postUserId"));
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "momentId", "postUserId", "content"}) {
            row.add(field, r.get(field));
        }
        row.addProperty("postusername", poster == null ? "" : Store.string(poster, "name"));
        row.addProperty("posticon", poster == null ? "" : Store.string(Contacts.profile(poster), "icon"));
        row.addProperty("createdAt", String.valueOf(Store.millis(Store.string(r, "createdAt"))));
        row.addProperty("canDelete", Store.number(r, "postUserId") == Store.number(user, "id"));
        JsonObject parent = store.byId("momentReplies", Store.number(r, "parentId"));
        JsonObject receiver = parent == null ? null : store.byId("users", Store.number(parent, "postUserId"));
        if (receiver != null) {
            row.addProperty("receiveusername", Store.string(receiver, "name"));
        }
        return row;
    }

    private static JsonObject moment(Store store, JsonObject param) {
        JsonObject m = store.byId("moments", Store.number(param, "momentId"));
        if (m == null) {
            throw new BackendServer.Refusal(BackendServer.DELETED, "该动态已被删除");
        }
        return m;
    }

    /** A moment as the lists show it to the user. */
    private static JsonObject row(Store store, JsonObject user, JsonObject m) {
        long me = Store.number(user, "id");
        JsonObject poster = store.byId("users", Store.number(m, "userId"));
        JsonObject group = store.byId("groups", Store.number(m, "groupId"));
        int likes = m.has("likeUserIds") ? m.getAsJsonArray("likeUserIds").size() : 0;
        int liked = Store.has(m, "likeUserIds", me) ? 1 : 0;
        JsonObject attachment = new JsonObject();
        attachment.add("images", m.has("images") ? m.get("images") : new JsonArray());
        attachment.add("audio", m.has("audio") ? m.get("audio") : new JsonArray());
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.number(m, "id"));
        row.addProperty("userId", Store.number(m, "userId"));
        row.addProperty("name", poster == null ? "" : Store.string(poster, "name"));
        row.addProperty("icon", poster == null ? "" : Store.string(Contacts.profile(poster), "icon"));
        row.addProperty("content", Store.string(m, "content"));
        row.addProperty("createdAt", Store.string(m, "createdAt"));
        row.addProperty("groupName", group == null ? "" : Store.string(group, "name"));
        row.addProperty("tag", Store.string(m, "tag"));
        row.add("attachment", attachment);
        row.addProperty("likeTotal", likes);
        row.addProperty("likeGiven", liked);
        row.addProperty("replyTotal", replies(store, m, -1).size());
        row.addProperty("isTop", Store.number(m, "isTop"));
        row.addProperty("collected", Store.has(m, "collectUserIds", me) ? 1 : 0);
        return row;
    }
}
