/*
 * Part of the backend stand-in (see BackendServer): users as contacts. A user's card is the
 * loginUser part of the seed's user; each user's friends are the ids in its friendIds.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Contacts {

    static void register(Map<String, BackendServer.Call> calls) {
        calls.put("friendList", (store, user, param) -> {
            JsonArray list = new JsonArray();
            JsonElement ids = user.get("friendIds");
            for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
                JsonObject friend = store.byId("users", id.getAsLong());
                if (friend != null) {
                    list.add(card(friend));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        calls.put("friendFindOne", (store, user, param) -> {
            JsonObject data = new JsonObject();
            data.add("object", card(known(store.byId("users", Store.number(param, "userId")))));
            return data;
        });
        // by id (form 1) or by IM account (form 2)
        calls.put("contactDetail", (store, user, param) -> {
            JsonObject other = param.has("thirdParty")
                    ? byThirdParty(store, Store.string(param, "thirdParty"))
                    : store.byId("users", Store.number(param, "id"));
            JsonObject profile = profile(known(other));
            JsonObject object = new JsonObject();
            object.addProperty("id", Store.number(other, "id"));
            object.addProperty("name", Store.string(other, "name"));
            object.addProperty("icon", Store.string(profile, "icon"));
            object.addProperty("thirdParty", Store.string(profile, "thirdParty"));
            object.addProperty("address", Store.string(profile, "address"));
            object.addProperty("capable", Store.number(profile, "capable"));
            object.addProperty("certified", Store.number(profile, "certified"));
            JsonObject data = new JsonObject();
            data.add("object", object);
            return data;
        });
    }

    /** The user's own details (the loginUser of the seed). */
    static JsonObject profile(JsonObject user) {
        return user.getAsJsonObject("login").getAsJsonObject("loginUser");
    }

    static JsonObject byThirdParty(Store store, String thirdParty) {
        for (JsonElement e : store.list("users")) {
            if (thirdParty != null && thirdParty.equals(Store.string(profile(e.getAsJsonObject()), "thirdParty"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** name, icon, type, capable and certified of a user. */
    static JsonObject card(JsonObject user) {
        JsonObject profile = profile(user);
        JsonObject card = new JsonObject();
        card.addProperty("name", Store.string(user, "name"));
        card.addProperty("icon", Store.string(profile, "icon"));
        card.addProperty("type", Store.number(profile, "type"));
        card.addProperty("capable", Store.number(profile, "capable"));
        card.addProperty("certified", Store.number(profile, "certified"));
        return card;
    }

    private static JsonObject known(JsonObject user) {
        if (user == null) {
            throw new BackendServer.Refusal(BackendServer.ERROR, "用户不存在");
        }
        return user;
    }
}
