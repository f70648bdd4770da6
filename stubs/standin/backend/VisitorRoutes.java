/*
 * Stand-in for the school's servers (school-app), not the real service: visitors — register, list (by
 * status, paged), detail with the host, and the entry QR code URL. Visitors are kept per host user.
 */
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.backend.StandInBackend.Auth;
import static standin.backend.StandInBackend.GSON;
import static standin.backend.StandInBackend.br;

/**
 * Keeps visitors in memory, seeded from visitor.json and numbered V-1, V-2 and on; a created
 * visitor gets the next id, the caller as host and status 0, and goes to the front of the list.
 * List, detail and QR code answer only for the caller's own visitors; list takes status -1 as any
 * status and clamps the page to the list's bounds, and the code URL carries a 12-character MD5
 * check of the visit.
 */
public class VisitorRoutes implements Routes {

    /** A registered visitor (field names as the app's beans read them); status 0 not arrived, 1 arrived, 2 left. */
    public static class Visitor {
        public String id;
        public String hostId;
        public String name;
        public String mobile;
        public int visitorNum;
        public String companyName;
        public long startTime;
        public long endTime;
        public int isVip;
        public List<String> plateNum;
        public String remark;
        public int status;
    }

    /** Newest first. */
    public final List<Visitor> visitors = new CopyOnWriteArrayList<>();
    private int next = 1;
    private StandInBackend b;

    @Override
    public void register(final StandInBackend b) {
        this.b = b;
        for (Visitor v : GSON.fromJson(StandInBackend.seed("visitor").get("visitors"), Visitor[].class)) {
            v.id = "V-" + next++;
            visitors.add(v);
        }
        b.route("POST", "/visitor/create", Auth.AUTH, r -> {
            Visitor v = GSON.fromJson(r.field("data"), Visitor.class);
            v.id = "V-" + next++;
            v.hostId = r.user.userId;
            v.status = 0;
            visitors.add(0, v);
            return br(201, "success", Collections.singletonMap("url", url(v)));
        });
        b.route("POST", "/visitor/list", Auth.AUTH, r -> {
            JsonObject q = new JsonParser().parse(r.field("data")).getAsJsonObject();
            int status = q.get("status").getAsInt();
            int per = q.get("perPage").getAsInt();
            int page = q.get("currentPage").getAsInt();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Visitor v : visitors) {
                if (v.hostId.equals(r.user.userId) && (status == -1 || v.status == status)) mine.add(row(v));
            }
            int from = Math.min(mine.size(), Math.max(0, (page - 1) * per));
            return br(201, "success", Collections.singletonMap("list", mine.subList(from, Math.min(mine.size(), from + per))));
        });
        b.route("POST", "/visitor/detail", Auth.AUTH, r -> {
            Visitor v = find(r);
            if (v == null) return br(404, "访客不存在", null);
            Map<String, Object> d = row(v);
            d.put("remark", v.remark);
            User host = b.user(v.hostId);
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("name", host.name);
            u.put("mobile", host.mobile);
            d.put("createUserInfo", u);
            return br(201, "success", d);
        });
        b.route("POST", "/visitor/getQRCodeUrl", Auth.AUTH, r -> {
            Visitor v = find(r);
            return v == null ? br(404, "访客不存在", null) : br(201, "success", Collections.singletonMap("url", url(v)));
        });
    }

    /** The host's visitor named by the id in the form's data, or null. */
    private Visitor find(Req r) {
        String id = new JsonParser().parse(r.field("data")).getAsJsonObject().get("id").getAsString();
        for (Visitor v : visitors) {
            if (v.id.equals(id) && v.hostId.equals(r.user.userId)) return v;
        }
        return null;
    }

    /** The entry code's content: the visitor's id and a check made from the visit. */
    public String url(Visitor v) {
        return b.url() + "visitor/pass?id=" + v.id + "&check="
                + StandInBackend.md5(v.id + "#" + v.hostId + "#" + v.startTime + "#" + v.endTime).substring(0, 12);
    }

    private static Map<String, Object> row(Visitor v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v.id);
        m.put("name", v.name);
        m.put("mobile", v.mobile);
        m.put("visitorNum", v.visitorNum);
        m.put("companyName", v.companyName);
        m.put("startTime", v.startTime);
        m.put("endTime", v.endTime);
        m.put("status", v.status);
        m.put("plateNum", v.plateNum);
        return m;
    }
}
