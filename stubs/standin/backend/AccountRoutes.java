/*
 * Stand-in for the school's servers (edu-api, school-app, IM host, WeChat's /sns answers), not the real
 * service: accounts — login, token check, logout, user info (edu-api) and check_auth (school-app);
 * WeChat sign-in (/sns answers, bind and bound login), password, avatar, the Me tab's services, Wi-Fi
 * attendance and the newest app version (seed account.json).
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static standin.backend.StandInBackend.Auth;
import static standin.backend.StandInBackend.br;
import static standin.backend.StandInBackend.cb;

public class AccountRoutes implements Routes {
    private final JsonObject seed = StandInBackend.seed("account");
    /** WeChat: one-time codes, access tokens and refresh tokens -> openid; openid -> bound userId. */
    private final Map<String, String> wxCodes = new HashMap<>();
    public final Map<String, String> wxTokens = new HashMap<>();
    private final Map<String, String> wxRefresh = new HashMap<>();
    public final Map<String, String> wxBindings = new HashMap<>();
    /** Wi-Fi sign-ons: user_id, wifi_name, wifi_mac, time. */
    public final List<Map<String, String>> attendance = new ArrayList<>();
    /** userId -> the last avatar uploaded. */
    public final Map<String, byte[]> avatars = new HashMap<>();
    /** The newest app version the update URL answers. */
    public final Map<String, Object> newest = new LinkedHashMap<>();
    private final Set<String> attendanceWifi = new HashSet<>();

    public AccountRoutes() {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("update").entrySet()) {
            newest.put(e.getKey(), e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()
                    ? (Object) e.getValue().getAsInt() : e.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("attendanceWifi")) attendanceWifi.add(e.getAsString());
    }

    /** What WeChat hands the app after its user agrees to sign in (the code in SendAuth.Resp). */
    public synchronized String wxCode(String openid) {
        String code = "wxcode-" + UUID.randomUUID();
        wxCodes.put(code, openid);
        return code;
    }

    private static Map<String, Object> wxError(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    /**
     * WeChat's access token lapses after 7200 seconds and its refresh token after 30 days. Here
     * expires_in is only reported: both tokens stay in wxTokens and wxRefresh for the life of the
     * process, so /sns/auth answers 42001 only for an unknown token or an openid that does not
     * match it.
     */
    private Map<String, Object> wxToken(String openid, String refresh) {
        String access = "wxat-" + UUID.randomUUID();
        wxTokens.put(access, openid);
        wxRefresh.put(refresh, openid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", access);
        m.put("expires_in", 7200);
        m.put("refresh_token", refresh);
        m.put("openid", openid);
        m.put("scope", "snsapi_userinfo");
        return m;
    }

    /** The openid when access_token is valid and belongs to it, else null. */
    private String wxUser(Req r) {
        String openid = wxTokens.get(r.field("access_token"));
        return openid != null && openid.equals(r.field("openid")) ? openid : null;
    }

    private static Map<String, Object> login(StandInBackend b, User u) {
        JsonObject c = b.company();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("UserID", u.userId);
        d.put("UserName", u.name);
        d.put("LoginTimeTicks", System.currentTimeMillis());
        d.put("UserNickName", u.nickName);
        d.put("UserImage", u.image);
        d.put("UserType", u.type);
        d.put("CompanyID", c.get("id").getAsString());
        d.put("Mobile", u.mobile);
        d.put("AREA_COMPANY_ID", c.get("areaId").getAsString());
        d.put("GROUP_COMPANY_ID", c.get("groupId").getAsString());
        d.put("SecretKey", b.issueKey(u));
        return d;
    }

    @Override
    public void register(final StandInBackend b) {
        b.route("POST", "/api/user/Login", Auth.SIGNED, r -> {
            User u = b.userByAccount(String.valueOf(r.field("user_name")));
            if (u == null || !u.password.equalsIgnoreCase(String.valueOf(r.field("pwd")))) {
                return cb(401, "用户名或密码错误", null);
            }
            return cb(200, "成功", login(b, u));
        });
        b.route("POST", "/api/user/BindUser", Auth.SIGNED, r -> {
            User u = b.userByAccount(String.valueOf(r.field("user_name")));
            if (u == null || !u.password.equalsIgnoreCase(String.valueOf(r.field("pwd")))) {
                return cb(401, "用户名或密码错误", null);
            }
            if (!wxRefresh.containsValue(r.field("OpenID"))) return cb(400, "微信授权无效", null);
            wxBindings.put(r.field("OpenID"), u.userId);
            return cb(200, "成功", login(b, u));
        });
        b.route("POST", "/api/user/WechartLogin", Auth.SIGNED, r -> {
            String userId = r.field("OpenID") == null ? null : wxBindings.get(r.field("OpenID"));
            return userId == null ? cb(404, "该微信未绑定账号", null) : cb(200, "成功", login(b, b.user(userId)));
        });
        // WeChat's real endpoint also requires appid, secret and grant_type=authorization_code,
        // and lets a code expire after five minutes. This stub ignores those fields and never
        // times a code out. It removes the code on its first exchange, so a second exchange of the
        // same code gets 40029.
        b.route("GET", "/sns/oauth2/access_token", Auth.NONE, r -> {
            String openid = wxCodes.remove(r.field("code"));
            return openid == null ? wxError(40029, "invalid code") : wxToken(openid, "wxrt-" + UUID.randomUUID());
        });
        // WeChat's real refresh endpoint also requires appid and grant_type=refresh_token, which
        // this stub ignores. Here any refresh token issued earlier mints a new access token, and
        // earlier access tokens stay valid.
        b.route("GET", "/sns/oauth2/refresh_token", Auth.NONE, r -> {
            String openid = wxRefresh.get(r.field("refresh_token"));
            return openid == null ? wxError(40030, "invalid refresh_token") : wxToken(openid, r.field("refresh_token"));
        });
        b.route("GET", "/sns/auth", Auth.NONE, r -> wxUser(r) != null ? wxError(0, "ok") : wxError(42001, "access_token expired"));
        b.route("GET", "/sns/userinfo", Auth.NONE, r -> {
            String openid = wxUser(r);
            for (JsonElement e : seed.getAsJsonArray("wechat")) {
                if (openid != null && openid.equals(e.getAsJsonObject().get("openid").getAsString())) return e;
            }
            return wxError(40001, "invalid credential");
        });
        b.route("POST", "/api/user/ModifyPassword", Auth.LOGIN, r -> {
            User u = b.user(r.field("user_id"));
            if (u == null || !u.password.equalsIgnoreCase(String.valueOf(r.field("oldpwd")))) return cb(400, "原密码错误", null);
            u.password = r.field("newpwd");
            return cb(200, "成功", "");
        });
        b.route("POST", "/api/user/ModifyAvatar", Auth.LOGIN, r -> {
            User u = b.user(r.field("user_id"));
            byte[] data = r.files.get("data");
            if (u == null || data == null || data.length == 0) return cb(400, "上传失败", null);
            avatars.put(u.userId, data);
            u.image = "http://images.example/avatar/" + u.userId + "-" + System.currentTimeMillis() + "-" + r.fileNames.get("data");
            return cb(200, "成功", u.image);
        });
        b.route("POST", "/api/user/ServicesList2", Auth.LOGIN, r -> cb(200, "成功", seed.getAsJsonArray("services")));
        b.route("POST", "/api/user/AutoAttend", Auth.LOGIN, r -> {
            if (!attendanceWifi.contains(String.valueOf(r.field("wifi_mac")).toLowerCase())) return cb(400, "不在考勤Wi-Fi范围内", null);
            Map<String, String> sign = new LinkedHashMap<>();
            for (String name : new String[]{"user_id", "company_id", "wifi_name", "wifi_mac"}) sign.put(name, r.field(name));
            sign.put("time", String.valueOf(System.currentTimeMillis()));
            attendance.add(sign);
            return cb(200, "打卡成功", null);
        });
        b.route("GET", "/schinapp/up/apk", Auth.NONE, r -> new LinkedHashMap<>(newest));
        b.route("POST", "/api/user/CheckToken", Auth.LOGIN, r -> {
            int code = b.checkSign(r.field("user_id"), r.field("timestamp"), r.field("signtoken"), false);
            if (code == 403) return cb(403, "登录已过期或账号已在其他设备登录", null);
            return code == 200 ? cb(200, "成功", null) : cb(406, "SecretKey不匹配", null);
        });
        b.route("POST", "/api/user/LoginOut", Auth.LOGIN, r ->
                b.dropKey(r.field("user_id"), r.field("SecretKey")) ? cb(200, "成功", "") : cb(406, "SecretKey不匹配", null));
        b.route("POST", "/api/user/UserInfo", Auth.LOGIN, r -> {
            User u = b.user(r.field("user_id"));
            if (u == null) return cb(404, "用户不存在", null);
            JsonObject c = b.company();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("user_id", u.userId);
            d.put("name", u.name);
            d.put("ename", u.ename);
            d.put("USER_IMAGE", u.image);
            d.put("USER_TYPE", u.type);
            d.put("school_name", c.get("name").getAsString());
            d.put("school_ename", c.get("ename").getAsString());
            d.put("mobile", u.mobile);
            d.put("uid", u.uid);
            d.put("userType", u.type);
            d.put("userImage", u.image);
            d.put("userNickname", u.nickName);
            d.put("objectName", u.objectName);
            return cb(200, "成功", Collections.singletonList(d));
        });
        b.route("POST", "/account/check_auth", Auth.AUTH, r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("isBindAccount", r.user.isBindAccount);
            d.put("syncClassSchedule", r.user.syncClassSchedule);
            return br(201, "success", d);
        });
    }
}
