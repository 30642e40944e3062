/*
 * Part of the backend stand-in (see BackendServer): questions (category 9), policy advices (10)
 * and other reported events (16), all in "questions": asked in a group (groupId) by userId, with
 * the users invited to answer (inviteUserIds) and the asker's ratings (comments). Answers and the
 * replies to them are in "questionReplies" (rootId 0 for an answer, else the answer they sit
 * under; parentId the reply they answer); the handling steps in "traces" (a hand-on names its
 * assignRecords id); the replies under a Q&A reply in "qaReplies" (rootId the reply, parentId
 * the one answered). The members of a question's group may answer it; leaders may hand it on.
 * Question lists page 10 at a time, the answers, steps and replies of one 5.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Questions {

    static final int PAGE = 5, LIST_PAGE = 10;
    private static final String[] STARS = {"", "不满意", "基本满意", "满意"};

    static void register(Map<String, BackendServer.Call> calls) {
        calls.put("questionFromGroup", (store, user, param) -> Store.page(newest(store, "questions",
                q -> member(store, user, q) || mine(user, q, "userId")), offset(param), LIST_PAGE, q -> row(store, user, q)));
        calls.put("questionReceived", (store, user, param) -> Store.page(newest(store, "questions",
                q -> Store.has(q, "inviteUserIds", id(user))), offset(param), LIST_PAGE, q -> row(store, user, q)));
        calls.put("questionFindOne", (store, user, param) -> detail(store, user, question(store, Store.number(param, "questionId"), 9)));
        calls.put("policyFindOne", (store, user, param) -> detail(store, user, question(store, Store.number(param, "id"), 10)));
        calls.put("policyEventFindOne", (store, user, param) -> detail(store, user, question(store, Store.number(param, "id"), 16)));
        calls.put("questionReplyList", (store, user, param) -> {
            JsonObject q = question(store, Store.number(param, "questionId"), 0);
            return Store.page(answers(store, q), offset(param), PAGE, a -> answer(store, user, a));
        });
        calls.put("traceList", (store, user, param) -> {
            JsonObject q = question(store, Store.number(param, "entityId"), Store.number(param, "entityCategory"));
            return Store.page(traces(store, q), offset(param), PAGE, t -> trace(store, t));
        });
        calls.put("questionReply", (store, user, param) -> {
            JsonObject q = question(store, Store.number(param, "questionId"), 0);
            if (!member(store, user, q) && !mine(user, q, "userId")) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "您无回答权限，不可回答");
            }
            JsonObject reply = post(store, user, q, 0, 0, text(param, "请输入回答内容"));
            JsonObject attachment = param.getAsJsonObject("attachment");
            reply.add("audio", attachment != null && attachment.has("audio") ? attachment.get("audio") : new JsonArray());
            return new JsonObject();
        });
        calls.put("questionChildReply", (store, user, param) -> {
            JsonObject target = reply(store, Store.number(param, "replyId"));
            JsonObject q = question(store, Store.number(target, "questionId"), 0);
            long root = Store.number(target, "rootId") == 0 ? id(target) : Store.number(target, "rootId");
            JsonObject child = post(store, user, q, root, id(target), text(param, "请输入回复内容"));
            JsonObject data = new JsonObject();
            data.add("object", child(store, child));
            return data;
        });
        calls.put("questionReplyLike", (store, user, param) -> {
            JsonObject reply = reply(store, Store.number(param, "replyId"));
            Store.mark(reply, "likeUserIds", id(user), !Store.has(reply, "likeUserIds", id(user)));
            return new JsonObject();
        });
        calls.put("adoptReply", (store, user, param) -> {
            JsonObject reply = reply(store, Store.number(param, "replyId"));
            JsonObject q = question(store, Store.number(reply, "questionId"), 0);
            if (!mine(user, q, "userId")) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "只有提问者可以采纳回答");
            }
            if (Store.number(q, "resolved") != 0) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "该问题已采纳其他回答");
            }
            reply.addProperty("adopted", 1);
            q.addProperty("resolved", 1);
            return new JsonObject();
        });
        calls.put("questionDelete", (store, user, param) -> {
            JsonObject q = question(store, Store.number(param, "questionId"), 0);
            if (!mine(user, q, "userId")) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "只能删除自己的提问");
            }
            store.remove("questions", id(q));
            removeAll(store, "questionReplies", r -> Store.number(r, "questionId") == id(q));
            return done();
        });
        calls.put("questionDeleteReply", (store, user, param) -> {
            JsonObject reply = reply(store, Store.number(param, "questionReplyId"));
            if (!mine(user, reply, "postUserId")) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "只能删除自己的回复");
            }
            removeAll(store, "questionReplies", r -> id(r) == id(reply)
                    || Store.number(r, "rootId") == id(reply) || Store.number(r, "parentId") == id(reply));
            return done();
        });
        calls.put("starsComment", (store, user, param) -> {
            JsonObject q = question(store, Store.number(param, "questionId"), 0);
            if (!mine(user, q, "userId")) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "只有提问者可以评价");
            }
            if (q.has("comments") && q.getAsJsonArray("comments").size() > 0) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "您已评价过");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("userId", id(user));
            comment.addProperty("content", Store.string(param, "content"));
            comment.addProperty("stars", stars(param));
            comment.addProperty("createdAt", System.currentTimeMillis());
            JsonArray comments = new JsonArray();
            comments.add(comment);
            q.add("comments", comments);
            return new JsonObject();
        });
        calls.put("traceComment", (store, user, param) -> {
            JsonObject q = question(store, Store.number(param, "entityId"), Store.number(param, "entityCategory"));
            if (!assigned(store, user, q)) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "您未转交此事件，不可评价");
            }
            String content = Store.string(param, "content");
            JsonObject step = new JsonObject();
            step.addProperty("id", store.newId());
            step.addProperty("entityCategory", Store.number(q, "category"));
            step.addProperty("entityId", id(q));
            step.addProperty("userId", id(user));
            step.addProperty("content", "处理过程评价：" + STARS[stars(param)]
                    + (content == null || content.isEmpty() ? "" : "，" + content));
            step.addProperty("createdAt", System.currentTimeMillis());
            store.list("traces").add(step);
            return new JsonObject();
        });
        calls.put("qa_subReply_list", (store, user, param) -> {
            long root = id(qaReply(store, Store.number(param, "id")));
            return Store.page(newest(store, "qaReplies", r -> Store.number(r, "rootId") == root),
                    offset(param), PAGE, r -> qa(store, r));
        });
        calls.put("qa_subReply_create", (store, user, param) -> {
            JsonObject parent = qaReply(store, Store.number(param, "id"));
            JsonObject reply = new JsonObject();
            reply.addProperty("id", store.newId());
            reply.addProperty("rootId", Store.number(parent, "rootId") == 0 ? id(parent) : Store.number(parent, "rootId"));
            reply.addProperty("parentId", id(parent));
            reply.addProperty("postUserId", id(user));
            reply.addProperty("content", text(param, "请输入回复内容"));
            reply.addProperty("createdAt", System.currentTimeMillis());
            store.list("qaReplies").add(reply);
            return qa(store, reply);
        });
        // a moment's comment or reply (see Moments), else a Q&A reply
        calls.put("momentDeleteReply", (store, user, param) -> {
            JsonObject comment = store.byId("momentReplies", Store.number(param, "replyId"));
            if (comment != null) {
                return Moments.deleteReply(store, user, comment);
            }
            JsonObject reply = qaReply(store, Store.number(param, "replyId"));
            if (!mine(user, reply, "postUserId")) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "只能删除自己的回复");
            }
            removeAll(store, "qaReplies", r -> id(r) == id(reply) || Store.number(r, "rootId") == id(reply));
            return done();
        });
    }

    private static long id(JsonObject o) {
        return Store.number(o, "id");
    }

    private static boolean mine(JsonObject user, JsonObject o, String field) {
        return Store.number(o, field) == id(user);
    }

    private static int offset(JsonObject param) {
        return (int) Store.number(param, "offset");
    }

    static String text(JsonObject param, String empty) {
        String content = Store.string(param, "content");
        if (content == null || content.trim().isEmpty()) {
            throw new BackendServer.Refusal(BackendServer.ERROR, empty);
        }
        return content;
    }

    private static int stars(JsonObject param) {
        int stars = (int) Store.number(param, "stars");
        if (stars < 1 || stars >= STARS.length) {
            throw new BackendServer.Refusal(BackendServer.ERROR, "请选择满意度");
        }
        return stars;
    }

    private static JsonObject done() {
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        return data;
    }

    /** The question of that id and category (0: any); a deleted one is 1100. */
    private static JsonObject question(Store store, long id, long category) {
        JsonObject q = store.byId("questions", id);
        if (q == null || (category != 0 && Store.number(q, "category") != category)) {
            throw new BackendServer.Refusal(BackendServer.DELETED, category == 9 || category == 0
                    ? "该问题已被删除" : "该事件已被删除");
        }
        return q;
    }

    private static JsonObject reply(Store store, long id) {
        JsonObject r = store.byId("questionReplies", id);
        if (r == null) {
            throw new BackendServer.Refusal(BackendServer.DELETED, "该回答已被删除");
        }
        return r;
    }

    private static JsonObject qaReply(Store store, long id) {
        JsonObject r = store.byId("qaReplies", id);
        if (r == null) {
            throw new BackendServer.Refusal(BackendServer.DELETED, "该回复已被删除");
        }
        return r;
    }

    private static boolean member(Store store, JsonObject user, JsonObject q) {
        JsonObject group = store.byId("groups", Store.number(q, "groupId"));
        return group != null && Store.has(group, "memberIds", id(user));
    }

    /** Whether the user handed the thing on (a hand-on step of a record of the user's, not taken back). */
    private static boolean assigned(Store store, JsonObject user, JsonObject q) {
        for (JsonObject t : traces(store, q)) {
            JsonObject record = store.byId("assignRecords", Store.number(t, "assignRecordId"));
            if (record != null && mine(user, record, "fromUserId") && Store.number(record, "revoked") == 0) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> newest(Store store, String list, Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            if (which.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort(Comparator.comparingLong(r -> -time(r)));
        return rows;
    }

    private static void removeAll(Store store, String list, Predicate<JsonObject> which) {
        store.list(list).asList().removeIf(e -> which.test(e.getAsJsonObject()));
    }

    private static long time(JsonObject o) {
        return Store.millis(Store.string(o, "createdAt"));
    }

    /** The answers of a question: the adopted one first, then the newest. */
    private static List<JsonObject> answers(Store store, JsonObject q) {
        List<JsonObject> rows = newest(store, "questionReplies",
                r -> Store.number(r, "questionId") == id(q) && Store.number(r, "rootId") == 0);
        rows.sort(Comparator.comparingLong(r -> -Store.number(r, "adopted")));
        return rows;
    }

    private static List<JsonObject> traces(Store store, JsonObject q) {
        List<JsonObject> rows = newest(store, "traces", t -> Store.number(t, "entityId") == id(q)
                && Store.number(t, "entityCategory") == Store.number(q, "category"));
        return rows;
    }

    private static JsonObject post(Store store, JsonObject user, JsonObject q, long root, long parent, String content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", store.newId());
        reply.addProperty("questionId", id(q));
        reply.addProperty("rootId", root);
        reply.addProperty("parentId", parent);
        reply.addProperty("postUserId", id(user));
        reply.addProperty("content", content);
        reply.addProperty("createdAt", System.currentTimeMillis());
        store.list("questionReplies").add(reply);
        return reply;
    }

    private static void poster(Store store, JsonObject out, String prefix, long userId) {
        JsonObject u = store.byId("users", userId);
        out.addProperty(prefix + "Name", u == null ? "" : Store.string(u, "name"));
        out.addProperty(prefix + "Icon", u == null ? "" : Store.string(Contacts.profile(u), "icon"));
    }

    private static JsonObject attachment(JsonObject o) {
        JsonObject attachment = new JsonObject();
        attachment.add("images", o.has("images") ? o.get("images") : new JsonArray());
        attachment.add("audio", o.has("audio") ? o.get("audio") : new JsonArray());
        return attachment;
    }

    /** A question as the lists show it. */
    private static JsonObject row(Store store, JsonObject user, JsonObject q) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "groupId", "category", "content", "priority", "anonymous"}) {
            row.add(field, q.get(field));
        }
        boolean anonymous = Store.number(q, "anonymous") > 0;
        JsonObject u = store.byId("users", Store.number(q, "userId"));
        row.addProperty("username", anonymous || u == null ? "匿名用户" : Store.string(u, "name"));
        row.addProperty("icon", anonymous || u == null ? "" : Store.string(Contacts.profile(u), "icon"));
        row.addProperty("createdAt", String.valueOf(time(q)));
        row.add("attachment", attachment(q));
        row.addProperty("replyCount", answers(store, q).size());
        return row;
    }

    private static JsonObject detail(Store store, JsonObject user, JsonObject q) {
        JsonObject o = row(store, user, q);
        o.addProperty("userId", Store.number(q, "userId"));
        o.addProperty("createdAt", time(q));
        o.addProperty("resolved", Store.number(q, "resolved"));
        boolean leader = Store.number(Contacts.profile(user), "isLeader") == 1
                || Store.number(Contacts.profile(user), "type") == 4;
        o.addProperty("assignable", leader ? 1 : 0);
        o.addProperty("assigned", assigned(store, user, q) ? 1 : 0);
        o.addProperty("replyable", member(store, user, q) || mine(user, q, "userId") ? 1 : 0);
        JsonObject replies = Store.page(answers(store, q), 0, PAGE, a -> answer(store, user, a));
        o.add("reply", replies.get("list"));
        o.add("replyOffset", replies.get("offset"));
        o.addProperty("replyTotal", answers(store, q).size());
        JsonObject steps = Store.page(traces(store, q), 0, PAGE, t -> trace(store, t));
        o.add("traces", steps.get("list"));
        o.add("tracesOffset", steps.get("offset"));
        JsonArray comments = new JsonArray();
        if (q.has("comments")) {
            for (JsonElement e : q.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject comment = new JsonObject();
                JsonObject u = store.byId("users", Store.number(c, "userId"));
                comment.addProperty("name", u == null ? "" : Store.string(u, "name"));
                comment.addProperty("icon", u == null ? "" : Store.string(Contacts.profile(u), "icon"));
                comment.add("content", c.get("content"));
                comment.addProperty("stars", STARS[(int) Store.number(c, "stars")]);
                comment.add("createdAt", c.get("createdAt"));
                comments.add(comment);
            }
        }
        o.add("comments", comments);
        JsonObject data = new JsonObject();
        data.add("object", o);
        return data;
    }

    private static JsonObject answer(Store store, JsonObject user, JsonObject a) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "questionId", "postUserId", "content", "adopted"}) {
            row.add(field, a.get(field));
        }
        poster(store, row, "postUser", Store.number(a, "postUserId"));
        row.addProperty("createdAt", time(a));
        row.add("attachment", attachment(a));
        row.addProperty("liked", Store.has(a, "likeUserIds", id(user)) ? 1 : 0);
        row.addProperty("likedTotal", a.has("likeUserIds") ? a.getAsJsonArray("likeUserIds").size() : 0);
        List<JsonObject> children = newest(store, "questionReplies", r -> Store.number(r, "rootId") == id(a));
        JsonArray list = new JsonArray();
        for (JsonObject c : children.subList(0, Math.min(5, children.size()))) {
            list.add(child(store, c));
        }
        row.add("children", list);
        row.addProperty("childTotal", children.size());
        return row;
    }

    private static JsonObject child(Store store, JsonObject c) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "questionId", "rootId", "postUserId", "content"}) {
            row.add(field, c.get(field));
        }
        poster(store, row, "postUser", Store.number(c, "postUserId"));
        row.addProperty("createdAt", time(c));
        JsonObject parent = store.byId("questionReplies", Store.number(c, "parentId"));
        if (parent != null && Store.number(c, "parentId") != Store.number(c, "rootId")) {
            JsonObject u = store.byId("users", Store.number(parent, "postUserId"));
            row.addProperty("receiveUserName", u == null ? "" : Store.string(u, "name"));
        }
        return row;
    }

    private static JsonObject trace(Store store, JsonObject t) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "userId", "content"}) {
            row.add(field, t.get(field));
        }
        JsonObject u = store.byId("users", Store.number(t, "userId"));
        row.addProperty("username", u == null ? "" : Store.string(u, "name"));
        row.addProperty("icon", u == null ? "" : Store.string(Contacts.profile(u), "icon"));
        row.addProperty("createdAt", time(t));
        row.add("attachment", attachment(t));
        JsonObject extra = new JsonObject();
        extra.addProperty("assignRecordId", Store.number(t, "assignRecordId"));
        row.add("extra", extra);
        return row;
    }

    /** A Q&A reply as the lists show it. */
    private static JsonObject qa(Store store, JsonObject r) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "postUserId", "content"}) {
            row.add(field, r.get(field));
        }
        poster(store, row, "postUser", Store.number(r, "postUserId"));
        row.addProperty("createdAt", String.valueOf(time(r)));
        long replies = 0;
        for (JsonElement e : store.list("qaReplies")) {
            replies += Store.number(e.getAsJsonObject(), "rootId") == id(r) ? 1 : 0;
        }
        row.addProperty("childTotal", replies);
        return row;
    }
}
