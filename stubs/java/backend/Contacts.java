/*
 * Part of the backend stand-in (see BackendServer): users as contacts. A user's card is the
 * loginUser part of the seed's user; each user's friends are the ids in its friendIds. A phone
 * contact is a user when its number is the user's cellPhone. friendApply keeps a request in
 * friendApplies, contactInvite an invitation in contactInvites.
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
        calls.put("contactList", Contacts::contactList);
        calls.put("friendApply", Contacts::friendApply);
        // an invitation to a phone number, kept in contactInvites
        calls.put("contactInvite", (store, user, param) -> {
            if (Store.string(param, "cellPhone") == null) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "手机号不能为空");
            }
            JsonObject invite = param.deepCopy();
            invite.addProperty("userId", Store.number(user, "id"));
            invite.remove("sessionId");
            store.list("contactInvites").add(invite);
            return new JsonObject();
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

    /**
     * The phone's contacts: each number that is a user's cellPhone comes back as that user (ss 1:
     * id, dc its name, ic its icon; fs 1 when already a friend).
     */
    static JsonObject contactList(Store store, JsonObject user, JsonObject param) {
        JsonArray list = new JsonArray();
        JsonElement contacts = param.get("contacts");
        for (JsonElement e : contacts == null ? new JsonArray() : contacts.getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonObject other = userOfPhone(store, Store.string(row, "ac"));
            if (other != null) {
                row.addProperty("id", Store.number(other, "id"));
                row.addProperty("dc", Store.string(other, "name"));
                row.addProperty("ic", Store.string(profile(other), "icon"));
                row.addProperty("ss", 1);
                row.addProperty("fs", Store.has(user, "friendIds", Store.number(other, "id")) ? 1 : 0);
            }
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** A friend request, kept in friendApplies (status 0 waiting). */
    static JsonObject friendApply(Store store, JsonObject user, JsonObject param) {
        JsonObject other = known(store.byId("users", Store.number(param, "receiveUserId")));
        long me = Store.number(user, "id");
        long them = Store.number(other, "id");
        if (me == them || Store.has(user, "friendIds", them)) {
            throw new BackendServer.Refusal(BackendServer.ERROR, me == them ? "不能添加自己为好友" : "对方已是您的好友");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("id", store.newId());
        apply.addProperty("userId", me);
        apply.addProperty("receiveUserId", them);
        apply.addProperty("content", Store.string(param, "content"));
        apply.addProperty("status", 0);
        store.list("friendApplies").add(apply);
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        return data;
    }

    private static JsonObject userOfPhone(Store store, String phone) {
        for (JsonElement e : store.list("users")) {
            if (phone != null && phone.equals(Store.string(profile(e.getAsJsonObject()), "cellPhone"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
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
