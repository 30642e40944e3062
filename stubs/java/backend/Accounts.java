/*
 * Part of the backend stand-in (see BackendServer): sign-in, the app's newest release and the
 * users' push tokens. The accounts are the seed's users; the right password opens a session,
 * anything else is refused.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

class Accounts {

    static final String LOGIN = "login";

    static void register(Map<String, BackendServer.Call> calls) {
        calls.put(LOGIN, (store, none, param) -> {
            String account = Store.string(param, "account");
            JsonObject user = store.find("users", "account", account);
            if (user == null || !user.get("password").getAsString().equals(Store.string(param, "password"))) {
                throw new BackendServer.Refusal(BackendServer.ERROR, "账号或密码错误");
            }
            JsonObject login = user.getAsJsonObject("login").deepCopy();
            login.addProperty("sessionId", store.openSession(user));
            JsonObject loginUser = login.getAsJsonObject("loginUser");
            loginUser.addProperty("id", user.get("id").getAsLong());
            loginUser.addProperty("account", account);
            loginUser.addProperty("name", Store.string(user, "name"));
            return login;
        });
        calls.put("versionCheck", (store, user, param) -> store.list("versions").get(0));
        calls.put("pushInfo", (store, user, param) -> {
            user.addProperty("pushToken", Store.string(param, "token"));
            return null;
        });
    }
}
