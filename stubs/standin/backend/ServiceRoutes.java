/*
 * Stand-in for the school's servers (edu-api), not the real service: the services tab — banner, headlines,
 * OA tasks and service menu per user type and company (seeded from services.json) — and the web page's
 * calls: WeChat pay orders (/api/Product/UnitePay creates an unpaid order with a prepay id; nothing here
 * ever marks an order paid), and minimal file upload and user query routes.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.backend.StandInBackend.Auth;
import static standin.backend.StandInBackend.GSON;
import static standin.backend.StandInBackend.cb;

public class ServiceRoutes implements Routes {
    private final JsonObject seed = StandInBackend.seed("services");
    /** out_trade_no -> order as created by UnitePay (field "paid" stays false). */
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** FILE_ID -> the upload: its form parts and file name and size. */
    public final Map<String, Map<String, Object>> uploads = new LinkedHashMap<>();

    @Override
    public void register(final StandInBackend b) {
        b.route("POST", "/api/user/Banner", Auth.LOGIN, r ->
                cb(200, "成功", pick("banners", r.field("company_id"), r.field("user_type"), null)));
        b.route("POST", "/api/user/News2", Auth.LOGIN, r ->
                cb(200, "成功", pick("news", r.field("company_id"), r.field("user_type"), r.field("language"))));
        b.route("POST", "/api/user/WorkFlowUserTasks2", Auth.LOGIN, r ->
                cb(200, "成功", pick("oa", r.field("company_id"), String.valueOf(r.user.type), null)));
        b.route("POST", "/api/user/Menu2", Auth.LOGIN, r ->
                cb(200, "成功", pick("menus", null, r.field("user_type"), null)));
        b.route("POST", "/api/Product/UnitePay", Auth.LOGIN, r -> {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("appid", r.field("appid"));
            order.put("partnerid", r.field("mch_id"));
            order.put("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
            order.put("package", "Sign=WXPay");
            order.put("nonce_str", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            Map<String, Object> kept = new LinkedHashMap<>(order);
            for (String f : new String[]{"body", "detail", "attach", "out_trade_no", "total_fee", "spbill_create_ip"}) {
                kept.put(f, r.field(f));
            }
            kept.put("user_id", r.user.userId);
            kept.put("paid", false);
            synchronized (orders) {
                orders.put(r.field("out_trade_no"), kept);
            }
            return cb(200, "成功", order);
        });
        // Also written by the friend-circle area under the same paths; one of the two is kept.
        b.route("POST", "/api/user/FtpUpload", Auth.LOGIN, r -> {
            String id = "F-" + (uploads.size() + 1);
            String name = r.fileNames.get("data");
            Map<String, Object> kept = new LinkedHashMap<>(r.parts);
            kept.put("name", name);
            kept.put("size", r.files.get("data").length);
            synchronized (uploads) {
                uploads.put(id, kept);
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("FILE_ID", id);
            f.put("OLD_FILE_NAME", name);
            f.put("NEW_FILE_NAME", id + "-" + name);
            f.put("FILE_PATH", "/upload/" + id + "-" + name);
            f.put("HTTP_URL", "http://files.example/upload/" + id + "-" + name);
            f.put("FILE_TYPE", name.replaceAll(".*\\.", ""));
            List<Object> list = new ArrayList<>();
            list.add(f);
            return cb(200, "成功", list);
        });
        b.route("POST", "/api/user/QueryXXTUser_APP", Auth.NONE, r -> {
            List<Map<String, Object>> nodes = new ArrayList<>();
            Map<String, Object> school = new LinkedHashMap<>();
            school.put("id", b.company().get("id").getAsString());
            school.put("pid", "0");
            school.put("name", b.company().get("name").getAsString());
            school.put("ename", b.company().get("ename").getAsString());
            school.put("type", "1");
            nodes.add(school);
            for (User u : b.users()) {
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("id", u.userId);
                n.put("pid", school.get("id"));
                n.put("name", u.name);
                n.put("ename", u.ename);
                n.put("type", "4");
                n.put("userType", String.valueOf(u.type));
                n.put("userId", u.userId);
                n.put("mobile", u.mobile);
                n.put("userImage", u.image);
                nodes.add(n);
            }
            return cb(200, "成功", GSON.toJson(nodes));
        });
    }

    /** Seed items of the list for this company (when it has one) and user type; titles by language. */
    private List<Map<String, Object>> pick(String list, String company, String userType, String language) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("company") && !item.get("company").getAsString().equals(company)) continue;
            if (!item.getAsJsonArray("userTypes").toString().matches(".*\\b" + userType + "\\b.*")) continue;
            Map<String, Object> bean = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : item.entrySet()) {
                if (f.getKey().equals("company") || f.getKey().equals("userTypes")) continue;
                bean.put(f.getKey(), f.getValue());
            }
            if (item.has("title")) {
                bean.put("Content_Title", bean.remove("en".equals(language) ? "etitle" : "title"));
                bean.remove("title");
                bean.remove("etitle");
            }
            out.add(bean);
        }
        return out;
    }
}
