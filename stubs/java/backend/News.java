/*
 * Part of the backend stand-in (see BackendServer): the News tab. news_entry lists the modules;
 * news_list pages a module's articles, pinned first, then newest, those whose title or source
 * holds the keyword when there is one; the first page of a module's list (no keyword) also
 * carries its carousel, the articles marked "carousel".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class News {

    static void register(Map<String, BackendServer.Call> calls) {
        calls.put("news_entry", (store, user, param) -> {
            JsonObject data = new JsonObject();
            data.add("modules", store.list("newsModules"));
            return data;
        });
        calls.put("news_list", (store, user, param) -> {
            long module = Store.number(param, "moduleId");
            if (store.byId("newsModules", module) == null) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "该栏目不存在");
            }
            String keyword = Store.string(param, "keyword");
            keyword = keyword == null ? "" : keyword.trim();
            List<JsonObject> rows = new ArrayList<>();
            JsonArray carousel = new JsonArray();
            for (JsonElement e : store.list("newsArticles")) {
                JsonObject a = e.getAsJsonObject();
                if (Store.number(a, "moduleId") != module) {
                    continue;
                }
                String text = Store.string(a, "title") + " " + Store.string(a, "source");
                if (text.contains(keyword)) {
                    rows.add(a);
                }
                if (Store.number(a, "carousel") == 1) {
                    carousel.add(row(a));
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject a) -> -Store.number(a, "isTop"))
                    .thenComparingLong(a -> -Store.millis(Store.string(a, "createdAt"))));
            int offset = (int) Store.number(param, "offset");
            JsonObject page = Store.page(rows, offset, 10, News::row);
            page.add("imageLinks", offset == 0 && keyword.isEmpty() ? carousel : new JsonArray());
            return page;
        });
    }

    private static JsonObject row(JsonObject article) {
        JsonObject row = article.deepCopy();
        row.remove("moduleId");
        row.remove("carousel");
        return row;
    }
}
