/*
 * Stand-in for the school's servers (edu-api, school-app, IM host, WeChat's /sns answers), not the real
 * service: accounts — login, token check, logout, user info (edu-api) and check_auth (school-app).
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static standin.backend.StandInBackend.Auth;
import static standin.backend.StandInBackend.br;
import static standin.backend.StandInBackend.cb;

public class AccountRoutes implements Routes {

    @Override
    public void register(final StandInBackend b) {
        b.route("POST", "/api/user/Login", Auth.SIGNED, r -> {
            User u = b.userByAccount(String.valueOf(r.field("user_name")));
            if (u == null || !u.password.equalsIgnoreCase(String.valueOf(r.field("pwd")))) {
                return cb(401, "用户名或密码错误", null);
            }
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
            return cb(200, "成功", d);
        });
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
