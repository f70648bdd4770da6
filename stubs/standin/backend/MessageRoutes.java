/*
 * Stand-in for the school's servers (edu-api, school-app, IM host), not the real service: the Messages
 * tab — school message rows (Message2), the message centre, the address book (eduOrg/tree for teachers
 * only; its QueryXXTUser_APP is in CircleRoutes) and the IM host: IM users, the message history,
 * uploaded files, group backgrounds, sticky order, groups created by the app, user details. IM user
 * names are the user ids without "-" and spaces, in lower case. Seeded from message.json.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static standin.backend.StandInBackend.Auth;
import static standin.backend.StandInBackend.GSON;
import static standin.backend.StandInBackend.br;
import static standin.backend.StandInBackend.cb;
import static standin.backend.StandInBackend.im;

public class MessageRoutes implements Routes {
    /** The rows of /api/user/Message2, as the app reads them. */
    public final List<JsonObject> rows = new ArrayList<>();
    /** The message centre; each message has the "userId" it is for. */
    public final List<JsonObject> messages = new ArrayList<>();
    /** IM messages the IM host has kept: from, to (user name or group id), group, timestamp, text. */
    public final List<JsonObject> history = new ArrayList<>();
    /** Groups the app reported (imGroup/addGroup bodies) by IM group id. */
    public final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** Uploaded files: id -> url; group id -> file id of its background; IM user -> sticky ids. */
    public final Map<String, String> files = new LinkedHashMap<>();
    public final Map<String, String> backgrounds = new LinkedHashMap<>();
    public final Map<String, List<String>> sorts = new LinkedHashMap<>();
    private StandInBackend b;

    public static String username(String userId) {
        return userId.replace("-", "").replace(" ", "").toLowerCase(Locale.ROOT);
    }

    /** Puts a message into the IM host's history (what was sent while the app was away). */
    public synchronized void sent(String from, String to, boolean group, long timestamp, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.addProperty("group", group);
        m.addProperty("timestamp", timestamp);
        m.addProperty("text", text);
        history.add(m);
    }

    private User byUsername(String name) {
        for (User u : b.users()) {
            if (username(u.userId).equals(name)) return u;
        }
        return null;
    }

    private static String uuid(User u) {
        return u.type == 3 ? u.mobile : u.userId;
    }

    private static List<String> list(JsonElement json, String key) {
        List<String> out = new ArrayList<>();
        if (json != null && json.isJsonObject() && json.getAsJsonObject().get(key) != null) {
            for (JsonElement e : json.getAsJsonObject().getAsJsonArray(key)) out.add(e.getAsString());
        }
        return out;
    }

    private Map<String, Object> imUser(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("username", username(u.userId));
        m.put("uuid", uuid(u));
        m.put("nickname", u.name);
        m.put("nickename", u.ename);
        m.put("userType", u.type);
        m.put("chatFaceUrl", u.image);
        return m;
    }

    private Map<String, Object> detail(User u) {
        if (u == null) return null;
        JsonObject c = b.company();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", u.userId);
        d.put("uid", username(u.userId));
        d.put("name", u.name);
        d.put("ename", u.ename);
        d.put("userType", u.type);
        d.put("userImage", u.image);
        d.put("userNickname", u.nickName);
        d.put("objectName", u.objectName);
        d.put("school_name", c.get("name").getAsString());
        d.put("school_ename", c.get("ename").getAsString());
        d.put("mobile", u.mobile);
        return d;
    }

    /** The IM user names of a reported group: owner and members. */
    private Set<String> members(String groupId) {
        Set<String> names = new LinkedHashSet<>();
        JsonObject g = groups.get(groupId);
        if (g != null) {
            names.add(username(g.get("ownerUserId").getAsString()));
            for (String id : list(g, "userIds")) names.add(username(id));
        }
        return names;
    }

    private boolean inSpan(JsonObject m, Req r) {
        long t = m.get("timestamp").getAsLong();
        return t > Long.parseLong(r.var("start")) && t <= Long.parseLong(r.var("end"));
    }

    private Object page(List<JsonObject> found, Req r) {
        int num = Math.max(1, Integer.parseInt(r.field("pageNum"))), size = Integer.parseInt(r.field("pageSize"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject m : found.subList(Math.min(found.size(), (num - 1) * size), Math.min(found.size(), num * size))) {
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put("type", "txt");
            payload.put("msg", m.get("text").getAsString());
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("from", m.get("from").getAsString());
            one.put("timestamp", m.get("timestamp").getAsLong());
            one.put("payload", payload);
            out.add(one);
        }
        Map<String, Object> answer = im(0, "success");
        answer.put("messages", out);
        return answer;
    }

    private List<JsonObject> mine(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            if (u.userId.equals(m.get("userId").getAsString())) out.add(m);
        }
        return out;
    }

    @Override
    public void register(final StandInBackend b) {
        this.b = b;
        JsonObject seed = StandInBackend.seed("message");
        for (JsonElement e : seed.getAsJsonArray("rows")) rows.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("messages")) messages.add(e.getAsJsonObject());

        // edu-api
        b.route("POST", "/api/user/Message2", Auth.LOGIN, r -> cb(200, "成功", rows));

        // school-app
        b.route("POST", "schinapp/tv1/message/unreadNum", Auth.TOKEN, r -> {
            int n = 0;
            for (JsonObject m : mine(r.user)) n += m.get("read").getAsInt() == 0 ? 1 : 0;
            return br(201, "success", n);
        });
        b.route("GET", "schinapp/tv1/message/listPage", Auth.TOKEN, r -> {
            List<JsonObject> all = mine(r.user);
            int size = Integer.parseInt(r.field("size")), from = (Integer.parseInt(r.field("current")) - 1) * size;
            return br(201, "success", all.subList(Math.min(all.size(), from), Math.min(all.size(), from + size)));
        });
        b.route("PUT", "schinapp/tv1/message/read/{id}", Auth.TOKEN, r -> {
            for (JsonObject m : mine(r.user)) {
                if (m.get("id").getAsString().equals(r.var("id"))) {
                    m.addProperty("read", 1);
                    return br(201, "success", null);
                }
            }
            return br(404, "消息不存在", null);
        });
        b.route("PUT", "schinapp/tv1/message/readAll", Auth.TOKEN, r -> {
            for (JsonObject m : mine(r.user)) m.addProperty("read", 1);
            return br(201, "success", null);
        });
        b.route("GET", "schinapp/tv1/eduOrg/tree", Auth.TOKEN, r -> {
            if (r.user.type != 2) return br(403, "只有教师可以查看通讯录", null);
            List<Map<String, Object>> users = new ArrayList<>();
            for (User u : b.users()) {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("userId", u.userId);
                one.put("uid", username(u.userId));
                one.put("name", u.name);
                one.put("userImage", u.image);
                users.add(one);
            }
            Map<String, Object> org = new LinkedHashMap<>();
            org.put("name", b.company().get("name").getAsString());
            org.put("users", users);
            return br(201, "success", Collections.singletonList(org));
        });

        // IM host
        b.route("PUT", "/api/users", Auth.IM, r -> {
            Map<String, Object> answer = im(0, "success");
            List<Map<String, Object>> users = new ArrayList<>();
            for (String name : list(r.json, "users")) {
                User u = byUsername(name.toLowerCase(Locale.ROOT));
                if (u != null) users.add(imUser(u));
            }
            answer.put("users", users);
            return answer;
        });
        b.route("PUT", "/api/users/uuid", Auth.IM, r -> {
            Map<String, Object> answer = im(0, "success");
            List<Map<String, Object>> users = new ArrayList<>();
            List<String> uuids = list(r.json, "users");
            for (User u : b.users()) {
                if (uuids.contains(uuid(u))) users.add(imUser(u));
            }
            answer.put("users", users);
            return answer;
        });
        b.route("GET", "/api/users/{username}/{start}/{end}", Auth.IM, r -> {
            String me = r.var("username");
            Set<String> users = new LinkedHashSet<>(), groupIds = new LinkedHashSet<>();
            for (JsonObject m : history) {
                String from = m.get("from").getAsString(), to = m.get("to").getAsString();
                if (!inSpan(m, r)) continue;
                if (m.get("group").getAsBoolean()) {
                    if (members(to).contains(me)) groupIds.add(to);
                } else if (to.equals(me) || from.equals(me)) {
                    users.add(to.equals(me) ? from : to);
                }
            }
            Map<String, Object> answer = im(0, "success");
            answer.put("users", users);
            answer.put("groups", groupIds);
            return answer;
        });
        b.route("GET", "/api/users/{source}/{target}/messages/{start}/{end}", Auth.IM, r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : history) {
                String from = m.get("from").getAsString(), to = m.get("to").getAsString();
                boolean between = from.equals(r.var("source")) && to.equals(r.var("target"))
                        || from.equals(r.var("target")) && to.equals(r.var("source"));
                if (!m.get("group").getAsBoolean() && between && inSpan(m, r)) found.add(m);
            }
            return page(found, r);
        });
        b.route("GET", "/api/groups/{groupId}/messages/{start}/{end}", Auth.IM, r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : history) {
                if (m.get("group").getAsBoolean() && m.get("to").getAsString().equals(r.var("groupId")) && inSpan(m, r)) found.add(m);
            }
            return page(found, r);
        });
        b.route("POST", "/api/file/{username}/upload", Auth.IM, r -> {
            if (!r.files.containsKey("data")) return im(400, "没有文件");
            String id = "F-" + (files.size() + 1);
            files.put(id, "http://images.example/im/" + id + "/" + r.fileNames.get("data"));
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("id", id);
            file.put("url", files.get(id));
            Map<String, Object> answer = im(0, "success");
            answer.put("file", file);
            return answer;
        });
        b.route("POST", "/api/groups/{username}/{groupId}/background", Auth.IM, r -> {
            String id = r.field("id");
            if ("0".equals(id)) {
                backgrounds.remove(r.var("groupId"));
            } else if (files.containsKey(id)) {
                backgrounds.put(r.var("groupId"), id);
            } else {
                return im(404, "文件不存在");
            }
            return im(0, "success");
        });
        b.route("GET", "/api/groups/{username}/{groupId}/background", Auth.IM, r -> {
            Map<String, Object> answer = im(0, "success");
            String id = backgrounds.get(r.var("groupId"));
            answer.put("url", id == null ? "" : files.get(id));
            return answer;
        });
        b.route("POST", "/api/groups/{username}/sort", Auth.IM, r -> {
            sorts.put(r.var("username"), list(r.json, "groupIds"));
            return im(0, "success");
        });
        b.route("GET", "/api/groups/{username}/sort", Auth.IM, r -> {
            Map<String, Object> answer = im(0, "success");
            List<String> ids = sorts.get(r.var("username"));
            answer.put("groupIds", ids == null ? new ArrayList<String>() : ids);
            return answer;
        });
        b.route("GET", "schinapp/tv1/groupUser/groupUsers/{imGroupId}", Auth.IM, r -> {
            List<Map<String, Object>> nicks = new ArrayList<>();
            for (String name : members(r.var("imGroupId"))) {
                User u = byUsername(name);
                if (u == null) continue;
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("username", name);
                n.put("nickname", u.nickName);
                n.put("userImage", u.image);
                n.put("userType", u.type);
                n.put("userId", u.userId);
                nicks.add(n);
            }
            Map<String, Object> answer = im(0, "success");
            answer.put("nicknames", nicks);
            return answer;
        });
        b.route("GET", "schinapp/tv1/sysUser/userDetail/{userId}", Auth.IM, r -> {
            Map<String, Object> answer = im(0, "success");
            answer.put("data", detail(b.user(r.var("userId"))));
            return answer;
        });
        b.route("GET", "schinapp/tv1/groupUser/userDetail/{imId}", Auth.IM, r -> {
            Map<String, Object> answer = im(0, "success");
            answer.put("data", detail(byUsername(r.var("imId").toLowerCase(Locale.ROOT))));
            return answer;
        });
        b.route("POST", "schinapp/tv1/imGroup/addGroup", Auth.IM, r -> {
            JsonObject g = r.json == null ? null : r.json.getAsJsonObject();
            if (g == null || g.get("imGroupId") == null || g.get("ownerUserId") == null) return im(400, "参数错误");
            if (g.get("userIds") == null) g.add("userIds", new JsonArray());
            groups.put(g.get("imGroupId").getAsString(), g);
            return im(0, "success");
        });
    }
}
