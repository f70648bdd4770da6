/*
 * Stand-in for the school's servers (edu-api), not the real service: the services tab — banner, headlines,
 * OA tasks and service menu per user type and company (seeded from services.json) — and the web page's
 * WeChat pay orders (/api/Product/UnitePay creates an unpaid order with a prepay id; nothing here ever
 * marks an order paid). The page's file upload and user query routes are in CircleRoutes.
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
