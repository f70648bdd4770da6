/*
 * Stand-in for the school's servers (school-app), not the real service: the schedule area —
 * calendar days, schedules, meetings with attendees, replies and a log, meeting rooms, the
 * contact tree of the attendee picker, and the school-account bind and class-table sync.
 * Seeded from schedule.json; times are epoch ms, reminders come as "HH:mm" (GMT+8).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static standin.backend.StandInBackend.Auth;
import static standin.backend.StandInBackend.br;

public class ScheduleRoutes implements Routes {
    static final long DAY = 24 * 3600_000L;
    static final long ZONE = 8 * 3600_000L;

    public static class Schedule {
        public String id, userId, userName, title;
        public long startTime, endTime, remindTime, createTime;
        /** 1 active, 0 cancelled. */
        public int status = 1;
    }

    public static class Attend {
        public String attendId, userId, rejectReason;
        /** 1 joined, -1 refused, 0 no reply; flag 1 = host. */
        public int status, flag;
        public boolean read;
    }

    public static class Meeting {
        public String mainId, hostId, theme, spaceId;
        public long startTime, endTime, remindTime;
        public int status = 1;
        public final List<Attend> attends = new ArrayList<>();
        /** [createTime text, content], newest first. */
        public final List<String[]> log = new ArrayList<>();

        public Attend attend(String userId) {
            for (Attend a : attends) if (a.userId.equals(userId)) return a;
            return null;
        }
    }

    public final Map<String, Schedule> schedules = new LinkedHashMap<>();
    public final Map<String, Meeting> meetings = new LinkedHashMap<>();
    private final JsonObject seed = StandInBackend.seed("schedule");
    private int next = 1;

    @Override
    public void register(final StandInBackend b) {
        String p = "/schinapp/tv1/";
        b.route("GET", p + "calendar/details", Auth.TOKEN, r -> br(201, "success", day(r.user,
                Long.parseLong(r.field("date")), Long.parseLong(r.field("startTime")), Long.parseLong(r.field("endTime")))));
        b.route("GET", p + "calendar/detail/{id}", Auth.TOKEN, r -> {
            Schedule s = schedules.get(r.var("id"));
            return s == null || !s.userId.equals(r.user.userId) ? br(404, "日程不存在", null) : br(201, "success", s);
        });
        b.route("POST", p + "calendar/save", Auth.TOKEN, r -> {
            Schedule s = new Schedule();
            s.id = "E-" + next++;
            s.userId = r.user.userId;
            s.userName = r.user.name;
            s.createTime = System.currentTimeMillis();
            edit(s, r);
            schedules.put(s.id, s);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", s.id);
            return br(201, "success", d);
        });
        b.route("PUT", p + "calendar/update", Auth.TOKEN, r -> {
            Schedule s = own(r.field("id"), r.user);
            if (s == null) return br(404, "日程不存在", null);
            edit(s, r);
            return br(201, "success", null);
        });
        b.route("PUT", p + "calendar/cancel", Auth.TOKEN, r -> {
            Schedule s = own(r.field("id"), r.user);
            if (s == null) return br(404, "日程不存在", null);
            s.status = 0;
            return br(201, "success", null);
        });
        b.route("PUT", p + "calendar/remindTime", Auth.TOKEN, r -> {
            Schedule s = own(r.field("eventId"), r.user);
            if (s == null) return br(404, "日程不存在", null);
            s.remindTime = remindAt(s.startTime, r.field("remindTime"));
            return br(201, "success", null);
        });

        b.route("POST", p + "meet/save", Auth.TOKEN, r -> {
            if (room(r.field("address")) == null) return br(400, "会议室不存在", null);
            Meeting m = new Meeting();
            m.mainId = "M-" + next++;
            m.hostId = r.user.userId;
            meet(m, r);
            m.log.add(0, log(r.user.name + " 发起了会议"));
            meetings.put(m.mainId, m);
            return br(201, "success", m.mainId);
        });
        b.route("PUT", p + "meet/update", Auth.TOKEN, r -> {
            Meeting m = hosted(r.field("mainId"), r.user);
            if (m == null) return br(403, "只有发起人可以修改会议", null);
            if (room(r.field("address")) == null) return br(400, "会议室不存在", null);
            meet(m, r);
            m.log.add(0, log(r.user.name + " 修改了会议"));
            return br(201, "success", null);
        });
        b.route("PUT", p + "meet/remindTime", Auth.TOKEN, r -> {
            Meeting m = hosted(r.field("mainId"), r.user);
            if (m == null) return br(403, "只有发起人可以修改提醒", null);
            m.remindTime = remindAt(m.startTime, r.field("remindTime"));
            return br(201, "success", null);
        });
        b.route("PUT", p + "meet/cancel", Auth.TOKEN, r -> {
            Meeting m = hosted(r.field("mainId"), r.user);
            if (m == null) return br(403, "只有发起人可以取消会议", null);
            m.status = 0;
            m.log.add(0, log(r.user.name + " 取消了会议"));
            return br(201, "success", null);
        });
        b.route("GET", p + "meet/detail/{id}", Auth.TOKEN, r -> {
            Meeting m = meetings.get(r.var("id"));
            return m == null || m.attend(r.user.userId) == null ? br(404, "会议不存在", null) : br(201, "success", detail(m));
        });
        b.route("POST", p + "bookAttend/reply", Auth.TOKEN, r -> {
            Meeting m = meetings.get(r.field("mainId"));
            Attend a = m == null ? null : m.attend(r.user.userId);
            if (a == null || m.status != 1) return br(404, "会议不存在", null);
            a.status = Integer.parseInt(r.field("status"));
            a.rejectReason = r.field("rejectReason");
            a.read = true;
            m.log.add(0, log(r.user.name + (a.status == 1 ? " 确认参加" : " 拒绝参加：" + a.rejectReason)));
            return br(201, "success", null);
        });
        b.route("POST", "/meeting/read", Auth.AUTH, r -> {
            Meeting m = meetings.get(data(r).get("id").getAsString());
            Attend a = m == null ? null : m.attend(r.user.userId);
            if (a != null) a.read = true;
            return br(201, "success", null);
        });
        b.route("POST", "/meeting/attendee_detail", Auth.AUTH, r -> {
            Meeting m = meetings.get(data(r).get("mainId").getAsString());
            if (m == null) return br(404, "会议不存在", null);
            Map<String, Object> d = new LinkedHashMap<>();
            for (int[] k : new int[][]{{0}, {1}, {-1}}) {
                List<Object> list = new ArrayList<>();
                for (Attend a : m.attends) if (a.status == k[0]) list.add(person(a.userId, false));
                d.put(k[0] == 0 ? "init" : k[0] == 1 ? "attend" : "notAttend", list);
            }
            return br(201, "success", d);
        });
        b.route("GET", p + "spaceInfo/list", Auth.TOKEN, r -> br(201, "success", seed.get("rooms")));

        b.route("GET", p + "eduUser/contact/{organId}", Auth.TOKEN, r -> {
            String id = r.var("organId");
            List<Object> orgs = new ArrayList<>(), users = new ArrayList<>();
            for (JsonElement o : seed.getAsJsonArray("orgs")) {
                if (o.getAsJsonObject().get("parentId").getAsString().equals(id)) orgs.add(o);
            }
            for (JsonElement u : seed.getAsJsonArray("people")) {
                if (u.getAsJsonObject().get("organId").getAsString().equals(id)) users.add(person(str(u, "userId"), false));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("organList", orgs);
            d.put("userList", users);
            d.put("recentContacts", "-1".equals(id) ? recent(r.user) : new ArrayList<>());
            return br(201, "success", d);
        });
        b.route("GET", p + "eduUser/listAllContact/{organId}", Auth.TOKEN, r -> {
            Set<String> ids = new LinkedHashSet<>();
            ids.add(r.var("organId"));
            List<Object> orgs = new ArrayList<>(), users = new ArrayList<>();
            for (int n = 0; n != ids.size(); ) {
                n = ids.size();
                for (JsonElement o : seed.getAsJsonArray("orgs")) {
                    if (ids.contains(str(o, "parentId")) && ids.add(str(o, "organId"))) orgs.add(o);
                }
            }
            for (JsonElement u : seed.getAsJsonArray("people")) {
                if (ids.contains(str(u, "organId"))) users.add(person(str(u, "userId"), false));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("organList", orgs);
            d.put("userList", users);
            return br(201, "success", d);
        });

        b.route("POST", "/power_school/create", Auth.AUTH, r -> {
            JsonObject acc = seed.getAsJsonObject("powerSchool").getAsJsonObject(r.user.userId);
            JsonObject d = data(r);
            if (acc == null || !acc.get("username").equals(d.get("username")) || !acc.get("password").equals(d.get("password"))) {
                return br(400, "账号或密码错误", null);
            }
            r.user.isBindAccount = 1;
            return br(201, "success", null);
        });
        b.route("POST", "/schedule/sync_class_schedule", Auth.AUTH, r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("sync", r.user.isBindAccount);
            return br(201, "success", d);
        });
        b.route("POST", "/account/set_sync_class_schedule", Auth.AUTH, r -> {
            r.user.syncClassSchedule = data(r).get("sync").getAsInt();
            return br(201, "success", null);
        });
    }

    /** ScheduleMainBean of the day starting at date; calendar marks the days with items in [from, to]. */
    private synchronized Map<String, Object> day(User u, long date, long from, long to) {
        List<Object> scheduleList = new ArrayList<>(), meetList = new ArrayList<>(), classes = new ArrayList<>();
        Set<Long> marks = new LinkedHashSet<>();
        for (Schedule s : schedules.values()) {
            if (s.status != 1 || !s.userId.equals(u.userId)) continue;
            if (s.startTime >= from && s.startTime < to + DAY) marks.add(dayOf(s.startTime));
            if (!on(date, s.startTime, s.endTime)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("scheduleId", s.id);
            m.put("title", s.title);
            m.put("address", "");
            m.put("startTime", s.startTime);
            m.put("endTime", s.endTime);
            m.put("hasNew", 0);
            scheduleList.add(m);
        }
        for (Meeting mt : meetings.values()) {
            Attend a = mt.attend(u.userId);
            if (mt.status != 1 || a == null) continue;
            if (mt.startTime >= from && mt.startTime < to + DAY) marks.add(dayOf(mt.startTime));
            if (!on(date, mt.startTime, mt.endTime)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bookId", mt.mainId);
            m.put("bookTitle", mt.theme);
            m.put("spaceName", room(mt.spaceId));
            m.put("startTime", mt.startTime);
            m.put("endTime", mt.endTime);
            m.put("hasNew", a.read ? 0 : 1);
            meetList.add(m);
        }
        // The same lessons every day (a stand-in's timetable).
        JsonArray table = seed.getAsJsonObject("classes").getAsJsonArray(u.userId);
        if (u.syncClassSchedule == 1 && table != null) {
            for (JsonElement c : table) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"number", "courseName", "className", "teacherName"}) m.put(k, str(c, k));
                m.put("startTime", at(dayOf(date), str(c, "start")));
                m.put("endTime", at(dayOf(date), str(c, "end")));
                classes.add(m);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("calendar", new ArrayList<>(marks));
        d.put("scheduleList", scheduleList);
        d.put("meetList", meetList);
        d.put("classScheduleList", classes);
        return d;
    }

    private static boolean on(long date, long start, long end) {
        return start < date + DAY && (end > date || start >= date);
    }

    private void edit(Schedule s, Req r) {
        s.title = r.field("title");
        s.startTime = Long.parseLong(r.field("startTime"));
        s.endTime = Long.parseLong(r.field("endTime"));
        s.remindTime = remindAt(s.startTime, r.field("remindTime"));
    }

    private Schedule own(String id, User u) {
        Schedule s = id == null ? null : schedules.get(id);
        return s != null && s.userId.equals(u.userId) && s.status == 1 ? s : null;
    }

    private Meeting hosted(String id, User u) {
        Meeting m = id == null ? null : meetings.get(id);
        return m != null && m.hostId.equals(u.userId) && m.status == 1 ? m : null;
    }

    /** Fills a meeting from a save/update body; attendees kept keep their reply. */
    private void meet(Meeting m, Req r) {
        m.theme = r.field("bookTitle");
        m.spaceId = r.field("address");
        m.startTime = Long.parseLong(r.field("startTime"));
        m.endTime = Long.parseLong(r.field("endTime"));
        m.remindTime = remindAt(m.startTime, r.field("remindTime"));
        List<Attend> list = new ArrayList<>();
        for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("attendeeIds")) {
            String userId = str(e, "userId");
            Attend a = m.attend(userId);
            if (a == null) {
                a = new Attend();
                a.attendId = "A-" + next++;
                a.userId = userId;
            }
            if (userId.equals(m.hostId)) {
                a.flag = 1;
                a.status = 1;
                a.read = true;
            }
            if (!list.contains(a)) list.add(a);
        }
        m.attends.clear();
        m.attends.addAll(list);
    }

    private Map<String, Object> detail(Meeting m) {
        Map<String, Object> d = new LinkedHashMap<>();
        int join = 0;
        List<Object> attends = new ArrayList<>();
        for (Attend a : m.attends) {
            if (a.status == 1) join++;
            Map<String, Object> p = person(a.userId, false);
            p.put("attendId", a.attendId);
            p.put("orgName", p.remove("userAttribute"));
            p.put("status", a.status);
            p.put("flag", a.flag);
            attends.add(p);
        }
        List<Object> logs = new ArrayList<>();
        for (String[] l : m.log) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("createTime", l[0]);
            e.put("content", l[1]);
            logs.add(e);
        }
        d.put("mainId", m.mainId);
        d.put("theme", m.theme);
        d.put("startTime", m.startTime);
        d.put("endTime", m.endTime);
        d.put("address", room(m.spaceId));
        d.put("spaceId", m.spaceId);
        d.put("join", join);
        d.put("total", m.attends.size());
        d.put("remindTime", m.remindTime);
        d.put("status", m.status);
        d.put("attends", attends);
        d.put("logList", logs);
        return d;
    }

    /** People the user has invited to meetings, newest first. */
    private List<Object> recent(User u) {
        Set<String> ids = new LinkedHashSet<>();
        List<Meeting> list = new ArrayList<>(meetings.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).hostId.equals(u.userId)) continue;
            for (Attend a : list.get(i).attends) if (!a.userId.equals(u.userId)) ids.add(a.userId);
        }
        List<Object> out = new ArrayList<>();
        for (String id : ids) out.add(person(id, true));
        return out;
    }

    /** A ContactBean.UserListBean / MeetingPartnerBean.InitBean of a seeded person. */
    private Map<String, Object> person(String userId, boolean recent) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userId", userId);
        if (recent) d.put("eduUserId", userId);
        for (JsonElement u : seed.getAsJsonArray("people")) {
            if (str(u, "userId").equals(userId)) {
                d.put("userName", str(u, "userName"));
                d.put("userAttribute", str(u, "userAttribute"));
                d.put("organId", str(u, "organId"));
            }
        }
        return d;
    }

    private String room(String spaceId) {
        for (JsonElement c : seed.getAsJsonArray("rooms")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("spaceInfos")) {
                if (str(s, "spaceId").equals(spaceId)) return str(s, "spaceName");
            }
        }
        return null;
    }

    private static JsonObject data(Req r) {
        return new JsonParser().parse(r.field("data")).getAsJsonObject();
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static long dayOf(long t) {
        return t - Math.floorMod(t + ZONE, DAY);
    }

    static long at(long day, String hhmm) {
        return day + (Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3))) * 60_000L;
    }

    /** The last instant at "HH:mm" (GMT+8) not after the start. */
    static long remindAt(long start, String hhmm) {
        if (hhmm == null || !hhmm.matches("\\d\\d:\\d\\d")) return 0;
        long t = at(dayOf(start), hhmm);
        return t > start ? t - DAY : t;
    }

    private static String[] log(String content) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return new String[]{f.format(new Date()), content};
    }
}
