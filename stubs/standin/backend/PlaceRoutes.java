/*
 * Stand-in for the school's servers (school-app), not the real service: place booking — place types and
 * places (seeded from place.json), bookings kept in memory: the day grid, booking, my bookings, cancel,
 * the reviewer's pending list, approve / reject and the review history. Status 0 reviewing, 1 passed,
 * 2 rejected, 3 revoked; times in ms.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.StandInBackend.Auth;
import static standin.backend.StandInBackend.br;

public class PlaceRoutes implements Routes {
    private static final String P = "/schinapp/tv1/";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** One booking; decision is what the reviewer chose (1 passed, 2 rejected), 0 before. */
    public static class Booking {
        public String bookId;
        public String placeId;
        public String createdBy;
        public String decidedBy;
        public long startTime;
        public long endTime;
        public long applyDate;
        public long decideDate;
        public int status;
        public int decision;
    }

    private final JsonObject seed = StandInBackend.seed("place");
    /** Bookings in the order they were made. */
    public final List<Booking> bookings = new ArrayList<>();
    private StandInBackend b;
    private int nextId = 1;

    @Override
    public void register(final StandInBackend b) {
        this.b = b;
        b.route("GET", P + "spaceInfo/listType", Auth.TOKEN, r -> br(201, "success", seed.get("types")));
        b.route("GET", P + "spaceBook/listPage", Auth.TOKEN, r -> {
            long day = Long.parseLong(r.field("date"));
            String type = r.field("spaceTypeId");
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("places")) {
                JsonObject p = e.getAsJsonObject();
                if (type != null && !type.equals(p.get("spaceTypeId").getAsString())) continue;
                List<Object> books = new ArrayList<>();
                for (Booking k : holding(p.get("id").getAsString(), day, day + DAY)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("startTime", k.startTime);
                    m.put("endTime", k.endTime);
                    m.put("createdBy", k.createdBy);
                    books.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", p.get("id").getAsString());
                m.put("spaceName", p.get("spaceName").getAsString());
                m.put("companyName", b.company().get("name").getAsString());
                m.put("capacity", p.get("capacity").getAsInt());
                m.put("bookList", books);
                rows.add(m);
            }
            return br(201, "success", Collections.singletonMap("list", page(rows, r)));
        });
        b.route("GET", P + "spaceInfo/detail/{groupId}", Auth.TOKEN, r -> {
            JsonObject p = place(r.var("groupId"));
            if (p == null) return br(404, "场地不存在", null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", p.get("spaceName").getAsString());
            m.put("companyName", b.company().get("name").getAsString());
            m.put("location", p.get("location").getAsString());
            m.put("capacity", p.get("capacity").getAsInt());
            m.put("spaceDevice", p.get("spaceDevice").getAsString());
            m.put("images", p.get("images"));
            m.put("isBookAudit", p.get("isBookAudit").getAsInt());
            m.put("needApproval", p.get("isBookAudit").getAsInt());
            return br(201, "success", m);
        });
        b.route("POST", P + "spaceBook/save", Auth.TOKEN, r -> {
            JsonObject p = place(r.field("groundId"));
            long start = Long.parseLong(r.field("startTime"));
            long end = Long.parseLong(r.field("endTime"));
            if (p == null) return br(404, "场地不存在", null);
            if (start >= end || start < System.currentTimeMillis()) return br(400, "预约时间无效", null);
            if (!holding(p.get("id").getAsString(), start, end).isEmpty()) return br(409, "该时段已被预约", null);
            return br(201, "success", save(r.user.userId, p.get("id").getAsString(), start, end).bookId);
        });
        b.route("GET", P + "spaceBook/listByUser", Auth.TOKEN, r -> {
            List<Object> rows = new ArrayList<>();
            for (int i = bookings.size() - 1; i >= 0; i--) {
                if (bookings.get(i).createdBy.equals(r.user.userId)) rows.add(detail(bookings.get(i), r.user));
            }
            return br(201, "success", page(rows, r));
        });
        b.route("GET", P + "spaceBook/detail/{groupId}", Auth.TOKEN, r -> {
            Booking k = booking(r.var("groupId"));
            return k == null ? br(404, "预约不存在", null) : br(201, "success", detail(k, r.user));
        });
        b.route("PUT", P + "spaceBook/cancel", Auth.TOKEN, r -> {
            Booking k = booking(r.field("bookId"));
            if (k == null || !k.createdBy.equals(r.user.userId)) return br(404, "预约不存在", null);
            if (k.status > 1 || System.currentTimeMillis() >= k.startTime) return br(400, "该预约不能撤销", null);
            k.status = 3;
            return br(201, "success", null);
        });
        b.route("PUT", P + "spaceBook/approved", Auth.TOKEN, r -> decide(r, 1));
        b.route("PUT", P + "spaceBook/reject", Auth.TOKEN, r -> decide(r, 2));
        b.route("GET", P + "spaceBook/listApproval", Auth.TOKEN, r -> {
            List<Object> rows = new ArrayList<>();
            for (Booking k : bookings) {
                if (k.status == 0 && reviewers(k).contains(r.user.userId)) rows.add(reviewRow(k, 0));
            }
            return br(201, "success", page(rows, r));
        });
        b.route("GET", P + "spaceBook/approvedHistory", Auth.TOKEN, r -> {
            List<Booking> decided = new ArrayList<>();
            for (Booking k : bookings) {
                if (r.user.userId.equals(k.decidedBy)) decided.add(k);
            }
            decided.sort((x, y) -> Long.compare(y.decideDate, x.decideDate));
            List<Object> rows = new ArrayList<>();
            for (Booking k : decided) rows.add(reviewRow(k, k.decision));
            return br(201, "success", page(rows, r));
        });
    }

    /** Stores a booking of the place by the user: reviewing when the place needs review, else passed. */
    public synchronized Booking save(String userId, String placeId, long start, long end) {
        Booking k = new Booking();
        k.bookId = "BK-" + nextId++;
        k.placeId = placeId;
        k.createdBy = userId;
        k.startTime = start;
        k.endTime = end;
        k.applyDate = System.currentTimeMillis();
        k.status = place(placeId).get("isBookAudit").getAsInt() == 1 ? 0 : 1;
        bookings.add(k);
        return k;
    }

    private Object decide(Req r, int decision) {
        Booking k = booking(r.field("bookId"));
        if (k == null || !reviewers(k).contains(r.user.userId)) return br(404, "预约不存在", null);
        if (k.status != 0) return br(400, "该预约已被处理", null);
        k.status = decision;
        k.decision = decision;
        k.decidedBy = r.user.userId;
        k.decideDate = System.currentTimeMillis();
        return br(201, "success", null);
    }

    /** Bookings of the place, reviewing or passed, that overlap [from, to). */
    private List<Booking> holding(String placeId, long from, long to) {
        List<Booking> list = new ArrayList<>();
        for (Booking k : bookings) {
            if (k.placeId.equals(placeId) && k.status <= 1 && k.startTime < to && k.endTime > from) list.add(k);
        }
        return list;
    }

    private JsonObject place(String id) {
        for (JsonElement e : seed.getAsJsonArray("places")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private Booking booking(String id) {
        for (Booking k : bookings) {
            if (k.bookId.equals(id)) return k;
        }
        return null;
    }

    private List<String> reviewers(Booking k) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : place(k.placeId).getAsJsonArray("reviewers")) ids.add(e.getAsString());
        return ids;
    }

    private String typeName(String typeId) {
        for (JsonElement e : seed.getAsJsonArray("types")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(typeId)) return e.getAsJsonObject().get("name").getAsString();
        }
        return null;
    }

    private static String role(User u) {
        return u.type == 2 ? "教师" : u.type == 3 ? "家长" : "学生";
    }

    /** Page "current" (from 1) of "size" rows (10 when not asked). */
    private static List<Object> page(List<Object> rows, Req r) {
        int current = r.field("current") == null ? 1 : Integer.parseInt(r.field("current"));
        int size = r.field("size") == null ? 10 : Integer.parseInt(r.field("size"));
        int from = Math.min(rows.size(), Math.max(0, (current - 1) * size));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private Map<String, Object> detail(Booking k, User viewer) {
        JsonObject p = place(k.placeId);
        User applicant = b.user(k.createdBy);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("spaceName", p.get("spaceName").getAsString());
        info.put("spaceTypeName", typeName(p.get("spaceTypeId").getAsString()));
        info.put("spaceAddress", p.get("location").getAsString());
        info.put("spaceCapacity", p.get("capacity").getAsInt());
        info.put("spaceDevice", p.get("spaceDevice").getAsString());
        info.put("isBookAudit", p.get("isBookAudit").getAsInt());
        info.put("images", p.get("images"));
        List<String> names = new ArrayList<>();
        for (String id : reviewers(k)) names.add(b.user(id).name);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("applyUser", applicant.name);
        user.put("roleName", role(applicant));
        user.put("phoneNum", applicant.mobile);
        user.put("applyDate", k.applyDate);
        user.put("approvedUsers", names);
        user.put("approveStatus", k.status);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bookId", k.bookId);
        m.put("mainId", "M-" + k.bookId);
        m.put("createdBy", k.createdBy);
        m.put("status", k.status);
        m.put("startTime", k.startTime);
        m.put("endTime", k.endTime);
        m.put("isCanApproved", k.status == 0 && reviewers(k).contains(viewer.userId) ? 1 : 0);
        m.put("spaceInfo", info);
        m.put("applicantUser", user);
        return m;
    }

    private Map<String, Object> reviewRow(Booking k, int status) {
        User applicant = b.user(k.createdBy);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", applicant.name);
        user.put("roleName", role(applicant));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bookId", k.bookId);
        m.put("mainId", "M-" + k.bookId);
        m.put("createdBy", k.createdBy);
        m.put("name", place(k.placeId).get("spaceName").getAsString());
        m.put("startTime", k.startTime);
        m.put("endTime", k.endTime);
        m.put("status", status);
        m.put("userInfo", user);
        return m;
    }
}
