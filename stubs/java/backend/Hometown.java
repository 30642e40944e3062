/*
 * Part of the backend stand-in (see BackendServer): the Hometown tab. infoArticles belong to an
 * info module (moduleId, one of infoModules): the hometown's modules and the village's entries
 * name them. A user's
 * village (regionId) has its entries (villageEntries), overview tiles (villageTiles), page
 * (villagePages, whose moments are the hometown moments, scene 2) and residents' discussions
 * (discussions), whose replies sit among the questions' (see REPLIES). Leaders set the village's
 * picture to a file uploaded to util/upload.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Hometown {

    static void register(Map<String, BackendServer.Call> calls) {
        calls.put("infoEntry", (store, user, param) -> {
            long module = Store.number(param, "moduleId");
            if (store.byId("infoModules", module) == null) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "该栏目不存在");
            }
            return paged(articles(store, a -> Store.number(a, "moduleId") == module), param);
        });
        calls.put("info_search", (store, user, param) -> {
            String keyword = Store.string(param, "keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "请输入搜索内容");
            }
            JsonArray modules = param.has("modules") ? param.getAsJsonArray("modules") : new JsonArray();
            List<JsonObject> rows = articles(store, a -> modules.contains(a.get("moduleId"))
                    && Store.string(a, "title").contains(keyword.trim()));
            return paged(rows, param);
        });
        calls.put("momentSticky", (store, user, param) -> {
            JsonObject m = store.byId("moments", Store.number(param, "momentId"));
            if (m == null) {
                throw new BackendServer.Refusal(BackendServer.DELETED, "该动态已被删除");
            }
            if (Store.number(Contacts.profile(user), "isLeader") != 1) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "只有村干部可以置顶");
            }
            m.addProperty("isTop", Store.number(param, "value"));
            return new JsonObject();
        });
        registerDiscussions(calls);
        calls.put("villageEntry", (store, user, param) -> {
            JsonObject data = new JsonObject();
            data.add("list", village(store, user, "villageEntries").get("list"));
            return data;
        });
        calls.put("villageImageUpload", (store, user, param) -> {
            if (Store.number(Contacts.profile(user), "isLeader") != 1) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "只有村干部可以更换图片");
            }
            String image = Store.string(param, "image");
            if (image == null || !uploads(store).getAsJsonArray("names").contains(new com.google.gson.JsonPrimitive(image))) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "图片未上传");
            }
            // the hometown entry (the second) shows the picture
            village(store, user, "villageEntries").getAsJsonArray("list").get(1).getAsJsonObject()
                    .addProperty("image", image);
            return new JsonObject();
        });
        calls.put("villageIndex", (store, user, param) -> village(store, user, "villageTiles").get("rows"));
        calls.put("villageMoments", (store, user, param) -> {
            JsonObject page = village(store, user, "villagePages").deepCopy();
            page.remove("regionId");
            JsonObject moments = villageMoments(store, param);
            page.add("moments", moments.get("list"));
            page.add("offset", moments.get("offset"));
            return page;
        });
        calls.put("villageMomentsMore", (store, user, param) -> {
            JsonObject moments = villageMoments(store, param);
            JsonObject page = new JsonObject();
            page.add("moments", moments.get("list"));
            page.add("offset", moments.get("offset"));
            return page;
        });
    }

    static void registerDiscussions(Map<String, BackendServer.Call> calls) {
        calls.put("residentDiscuss_list", (store, user, param) -> {
            String keyword = Store.string(param, "keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : store.list("discussions")) {
                JsonObject d = e.getAsJsonObject();
                String text = Store.string(d, "title") + " " + Store.string(d, "content");
                if (store.within(Store.number(user, "regionId"), Store.number(d, "regionId"))
                        && (keyword == null || text.contains(keyword.trim()))) {
                    rows.add(d);
                }
            }
            rows.sort(Comparator.comparingLong(d -> -Store.millis(Store.string(d, "createdAt"))));
            JsonObject page = Store.page(rows, (int) Store.number(param, "offset"), 10, d -> discussion(store, d));
            // this list's offset sits beside its data
            JsonObject beside = new JsonObject();
            beside.add("offset", page.remove("offset"));
            page.add(BackendServer.BESIDE, beside);
            return page;
        });
        calls.put("residentDiscuss_reply_list", (store, user, param) -> {
            JsonObject d = store.byId("discussions", Store.number(param, "id"));
            if (d == null) {
                throw new BackendServer.Refusal(BackendServer.DELETED, "该议事已被删除");
            }
            List<JsonObject> rows = replies(store, d, Store.number(param, "poster"));
            JsonObject page = Store.page(rows, (int) Store.number(param, "offset"), 10, r -> reply(store, user, r));
            page.addProperty("total", rows.size());
            return page;
        });
        calls.put("residentDiscuss_subReply_list", (store, user, param) -> {
            JsonObject r = existing(store, Store.number(param, "id"));
            // the comments on a reply, each with its first replies; or all the replies in a comment
            boolean groups = Store.number(param, "onlyChildNode") == 1;
            List<JsonObject> rows = groups ? below(store, "parentId", r, true) : below(store, "rootChildId", r, false);
            JsonObject page = Store.page(rows, (int) Store.number(param, "offset"), 10, c -> {
                JsonObject row = reply(store, user, c);
                if (groups) {
                    JsonArray children = new JsonArray();
                    for (JsonObject child : below(store, "rootChildId", c, false)) {
                        children.add(reply(store, user, child));
                    }
                    row.add("children", children);
                }
                return row;
            });
            page.addProperty("total", rows.size());
            return page;
        });
        calls.put("residentDiscuss_subReply_create", (store, user, param) -> {
            JsonObject data = new JsonObject();
            data.add("obj", reply(store, user, create(store, user, existing(store, Store.number(param, "id")), param)));
            return data;
        });
        // a reply within a discussion's comment comes by the Q&A call too
        BackendServer.Call qa = calls.get("qa_subReply_create");
        calls.put("qa_subReply_create", (store, user, param) -> {
            JsonObject target = store.byId(REPLIES, Store.number(param, "id"));
            return target == null || Store.number(target, "discussId") == 0 ? qa.answer(store, user, param)
                    : reply(store, user, create(store, user, target, param));
        });
        calls.put("qa_reply_detail", (store, user, param) -> reply(store, user, existing(store, Store.number(param, "id"))));
        calls.put("qa_like", (store, user, param) -> {
            JsonObject q = store.byId("questions", Store.number(param, "id"));
            if (q == null) {
                throw new BackendServer.Refusal(BackendServer.DELETED, "该问题已被删除");
            }
            Store.mark(q, "likeUserIds", Store.number(user, "id"), !Store.has(q, "likeUserIds", Store.number(user, "id")));
            return new JsonObject();
        });
        calls.put("residentDiscuss_like_list", (store, user, param) -> {
            JsonObject r = existing(store, Store.number(param, "id"));
            List<JsonObject> likers = new ArrayList<>();
            for (JsonElement id : r.has("likeUserIds") ? r.getAsJsonArray("likeUserIds") : new JsonArray()) {
                JsonObject u = store.byId("users", id.getAsLong());
                if (u != null) {
                    likers.add(u);
                }
            }
            JsonObject page = Store.page(likers, (int) Store.number(param, "offset"), 20, u -> {
                JsonObject favour = new JsonObject();
                favour.addProperty("userId", Store.number(u, "id"));
                favour.addProperty("name", Store.string(u, "name"));
                favour.addProperty("icon", Store.string(Contacts.profile(u), "icon"));
                return favour;
            });
            page.addProperty("total", likers.size());
            return page;
        });
        calls.put("residentDiscuss_detail", (store, user, param) -> {
            JsonObject d = store.byId("discussions", Store.number(param, "id"));
            if (d == null) {
                throw new BackendServer.Refusal(BackendServer.DELETED, "该议事已被删除");
            }
            d.addProperty("readTotal", Store.number(d, "readTotal") + 1);
            JsonObject data = new JsonObject();
            data.add("obj", discussion(store, d));
            data.addProperty("replyable", Store.number(d, "replyable"));
            data.addProperty("replyTotal", replies(store, d, 1).size());
            return data;
        });
    }

    /**
     * The discussions' replies sit among the questions' (Questions), which like and delete them:
     * discussId names the discussion, poster 1 a reply and 2 a result; rootId the top reply a
     * comment sits under (0 for a top reply), parentId the reply it answers, rootChildId the
     * comment (group) a reply inside one belongs to.
     */
    static final String REPLIES = "questionReplies";

    /** The top replies of the discussion from the poster (1 discussion, 2 result), newest first. */
    private static List<JsonObject> replies(Store store, JsonObject d, long poster) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list(REPLIES)) {
            JsonObject r = e.getAsJsonObject();
            if (Store.number(r, "discussId") == Store.number(d, "id") && Store.number(r, "parentId") == 0
                    && Store.number(r, "poster") == poster) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparingLong(r -> -Store.millis(Store.string(r, "createdAt"))));
        return rows;
    }

    /** A new reply to the target, in the target's discussion. */
    private static JsonObject create(Store store, JsonObject user, JsonObject target, JsonObject param) {
        String content = Questions.text(param, "请输入评论内容");
        JsonObject r = new JsonObject();
        r.addProperty("id", store.newId());
        r.add("discussId", target.get("discussId"));
        r.add("poster", target.get("poster"));
        r.addProperty("parentId", Store.number(target, "id"));
        boolean top = Store.number(target, "parentId") == 0;
        r.addProperty("rootId", top ? Store.number(target, "id") : Store.number(target, "rootId"));
        // a comment on a top reply starts a group; a reply inside a group stays in it
        long group = top ? 0 : Store.number(target, "rootChildId") == 0 ? Store.number(target, "id") : Store.number(target, "rootChildId");
        r.addProperty("rootChildId", group);
        r.addProperty("postUserId", Store.number(user, "id"));
        r.addProperty("receiveUserId", group == 0 ? 0 : Store.number(target, "postUserId"));
        r.addProperty("content", content.trim());
        r.addProperty("createdAt", java.time.LocalDateTime.now(java.time.ZoneId.of("Asia/Shanghai"))
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        store.list(REPLIES).add(r);
        return r;
    }

    private static JsonObject existing(Store store, long id) {
        JsonObject r = store.byId(REPLIES, id);
        if (r == null) {
            throw new BackendServer.Refusal(BackendServer.DELETED, "该评论已被删除");
        }
        return r;
    }

    /** The replies whose field names the reply (the groups: those that start one), oldest first. */
    private static List<JsonObject> below(Store store, String field, JsonObject r, boolean groups) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list(REPLIES)) {
            JsonObject c = e.getAsJsonObject();
            if (Store.number(c, field) == Store.number(r, "id") && (!groups || Store.number(c, "rootChildId") == 0)) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparingLong(c -> Store.millis(Store.string(c, "createdAt"))));
        return rows;
    }

    /** A reply as the app shows it: who wrote it (and to whom), its images, likes and comments. */
    private static JsonObject reply(Store store, JsonObject user, JsonObject r) {
        JsonObject poster = store.byId("users", Store.number(r, "postUserId"));
        JsonObject receiver = store.byId("users", Store.number(r, "receiveUserId"));
        boolean top = Store.number(r, "parentId") == 0;
        JsonObject attachment = new JsonObject();
        attachment.add("images", r.has("images") ? r.get("images") : new JsonArray());
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.number(r, "id"));
        row.addProperty("momentId", Store.number(r, "discussId"));
        row.addProperty("rootChildId", Store.number(r, "rootChildId"));
        row.addProperty("content", Store.string(r, "content"));
        row.addProperty("createdAt", Store.string(r, "createdAt"));
        row.addProperty("postUserId", Store.number(r, "postUserId"));
        row.addProperty("postUserName", poster == null ? "" : Store.string(poster, "name"));
        row.addProperty("postUserIcon", poster == null ? "" : Store.string(Contacts.profile(poster), "icon"));
        row.addProperty("receiveUserName", receiver == null ? null : Store.string(receiver, "name"));
        row.add("attachment", attachment);
        row.addProperty("likeTotal", r.has("likeUserIds") ? r.getAsJsonArray("likeUserIds").size() : 0);
        row.addProperty("likeGiven", Store.has(r, "likeUserIds", Store.number(user, "id")) ? 1 : 0);
        row.addProperty("childTotal", top ? below(store, "parentId", r, true).size() : below(store, "rootChildId", r, false).size());
        return row;
    }

    /** A discussion as the app shows it: times as epoch ms, its region's name. */
    private static JsonObject discussion(Store store, JsonObject d) {
        JsonObject row = d.deepCopy();
        row.addProperty("createdAt", Store.millis(Store.string(d, "createdAt")));
        row.addProperty("expiredAt", Store.millis(Store.string(d, "expiredAt")));
        row.addProperty("regionName", Store.string(store.byId("regions", Store.number(d, "regionId")), "name"));
        return row;
    }

    /**
     * util/upload: keeps the files of a multipart form; answers the addresses where GET fetches
     * them (see download).
     */
    static void upload(Store store, HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonArray names = new JsonArray();
        Pattern file = Pattern.compile("filename=\"([^\"]+)\"");
        synchronized (store) {
            for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher m = file.matcher(head < 0 ? "" : part.substring(0, head));
                if (m.find() && part.endsWith("\r\n")) {
                    String path = "upload/" + store.newId() + "_" + m.group(1);
                    store.files.put("/" + path, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                    String name = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + path;
                    uploads(store).getAsJsonArray("names").add(name);
                    names.add(name);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("fileNames", names);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", names.size() > 0 ? BackendServer.OK : BackendServer.ERROR);
        reply.addProperty("msg", names.size() > 0 ? "" : "没有文件");
        reply.add("data", data);
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET upload/…: the bytes of a file uploaded, or 404. */
    static void download(Store store, HttpExchange exchange) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(exchange.getRequestURI().getPath());
        }
        send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
    }

    private static void send(HttpExchange exchange, int code, byte[] out) throws IOException {
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject uploads(Store store) {
        JsonArray list = store.list("uploads");
        if (list.size() == 0) {
            JsonObject u = new JsonObject();
            u.add("names", new JsonArray());
            list.add(u);
        }
        return list.get(0).getAsJsonObject();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** The item of the list for the user's village. */
    private static JsonObject village(Store store, JsonObject user, String list) {
        JsonObject v = store.find(list, "regionId", Store.string(user, "regionId"));
        if (v == null) {
            throw new BackendServer.Refusal(BackendServer.ERROR, "本村尚未开通");
        }
        return v;
    }

    private static List<JsonObject> articles(Store store, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("infoArticles")) {
            if (keep.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        // pinned first, then the newest
        rows.sort(Comparator.comparingLong((JsonObject a) -> -Store.number(a, "isTop"))
                .thenComparingLong(a -> -Store.millis(Store.string(a, "createdAt"))));
        return rows;
    }

    /** A page of articles from the param's offset, with the ts the later pages keep. */
    private static JsonObject paged(List<JsonObject> rows, JsonObject param) {
        JsonObject page = Store.page(rows, (int) Store.number(param, "offset"), 10, a -> {
            JsonObject row = a.deepCopy();
            row.remove("moduleId");
            return row;
        });
        String ts = Store.string(param, "ts");
        page.addProperty("ts", ts == null || ts.isEmpty() ? String.valueOf(System.currentTimeMillis()) : ts);
        return page;
    }

    /** A page of the hometown moments, newest first, as the village page lists them. */
    private static JsonObject villageMoments(Store store, JsonObject param) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("moments")) {
            if (Store.number(e.getAsJsonObject(), "scene") == 2) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort(Comparator.comparingLong(m -> -Store.millis(Store.string(m, "createdAt"))));
        return Store.page(rows, (int) Store.number(param, "offset"), 10, m -> {
            JsonObject poster = store.byId("users", Store.number(m, "userId"));
            JsonObject row = new JsonObject();
            row.addProperty("name", poster == null ? "" : Store.string(poster, "name"));
            row.addProperty("content", Store.string(m, "content"));
            row.addProperty("createdAt", Store.string(m, "createdAt"));
            return row;
        });
    }
}
