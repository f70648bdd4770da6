/*
 * Stand-in for the school's servers (edu-api), not the real service: the friend circle — posts with their
 * files, likes and replies, who may see them, the new-activity counts, the user tree (QueryXXTUser_APP) and
 * file uploads (FtpUpload, any UploadType). State in memory, seeded from circle.json.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static standin.backend.StandInBackend.Auth;
import static standin.backend.StandInBackend.GSON;
import static standin.backend.StandInBackend.cb;

public class CircleRoutes implements Routes {
    public static final String POST_TIME = "yyyy/MM/dd HH:mm:ss";
    public static final String REPLY_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    public static class Post {
        public String msgId, userId, publishUser, content, title, image, url;
        public int msgType = 1;
        public long time;
        public boolean deleted, secret;
        /** userIds chosen to see it besides the author; null = everyone. */
        public Set<String> viewers;
        /** [httpUrl, firstFrameHttpUrl or null] */
        public final List<String[]> files = new ArrayList<>();
        public final List<Like> likes = new ArrayList<>();
        public final List<Reply> replies = new ArrayList<>();
    }

    public static class Like {
        public String userId;
        public long time;
    }

    public static class Reply {
        public String replyId, userId, parentId, content;
        public long time;
    }

    public static class Upload {
        public String fileId, name, uploadType, userId;
        public int size;
    }

    private StandInBackend b;
    private int seq;
    public final List<Post> posts = new ArrayList<>();
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** userIds that may post (UserDynamicRoot). */
    public final Set<String> posters = new HashSet<>();
    /** While set, the feed (DynamicList) answers a server error. */
    public volatile boolean down;

    @Override
    public void register(final StandInBackend backend) {
        b = backend;
        reset();
        b.route("POST", "/api/Family/DynamicList", Auth.LOGIN, r -> {
            if (down) return cb(500, "服务器错误", null);
            List<Post> seen = visible(r.user);
            int size = Math.max(1, Integer.parseInt(r.field("pagesize")));
            int from = (Integer.parseInt(r.field("currpage")) - 1) * size;
            List<Object> page = new ArrayList<>();
            for (int i = Math.max(0, from); i < Math.min(seen.size(), from + size); i++) page.add(json(seen.get(i), r.user));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("totalPage", (seen.size() + size - 1) / size);
            d.put("dynamicLists", page);
            return cb(200, "成功", d);
        });
        b.route("POST", "/api/Family/NewstCount", Auth.LOGIN, r -> {
            long from = parse(r.field("begintime"), POST_TIME);
            int posted = 0, liked = 0, replied = 0;
            String me = r.user.userId;
            for (Post p : posts) {
                if (canSee(p, r.user) && !p.userId.equals(me) && p.time >= from) posted++;
                for (Like l : p.likes) if (p.userId.equals(me) && !l.userId.equals(me) && l.time >= from) liked++;
                for (Reply x : p.replies) if (concerns(p, x, me) && x.time >= from) replied++;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("dynamicCount", posted);
            d.put("replyCount", replied);
            d.put("likeCount", liked);
            return cb(200, "成功", java.util.Collections.singletonList(d));
        });
        b.route("POST", "/api/Family/QueryTimespanInfo", Auth.LOGIN, r -> {
            long from = parse(r.field("begintime"), POST_TIME);
            String me = r.user.userId;
            List<Object[]> events = new ArrayList<>();
            for (Post p : posts) {
                for (Like l : p.likes) if (p.userId.equals(me) && !l.userId.equals(me) && l.time >= from) events.add(new Object[]{p, l.userId, l.time, null});
                for (Reply x : p.replies) if (concerns(p, x, me) && x.time >= from) events.add(new Object[]{p, x.userId, x.time, x.content});
            }
            events.sort((x, y) -> Long.compare((Long) y[2], (Long) x[2]));
            List<Object> list = new ArrayList<>();
            for (Object[] e : events) {
                Post p = (Post) e[0];
                User u = b.user((String) e[1]);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("msgId", p.msgId);
                m.put("userName", u.name);
                m.put("userImage", u.image);
                m.put("createdTime", format((Long) e[2], POST_TIME));
                m.put("type", e[3] == null ? 0 : 1);
                m.put("replyContent", e[3]);
                m.put("msgStatus", p.deleted ? 0 : 1);
                m.put("msgContent", p.content);
                m.put("files", files(p));
                list.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", list);
            return cb(200, "成功", GSON.toJson(d));
        });
        b.route("POST", "/api/Family/QueryBachDynamicInfo", Auth.LOGIN, r -> {
            List<Object> list = new ArrayList<>();
            for (String id : r.field("msg_id").split(",")) {
                Post p = find(id, r.user);
                if (p != null) list.add(json(p, r.user));
            }
            return cb(200, "成功", list);
        });
        b.route("POST", "/api/Family/QueryOneDynamicInfo", Auth.LOGIN, r -> {
            Post p = find(r.field("msg_id"), r.user);
            return cb(200, "成功", p == null ? null : json(p, r.user));
        });
        b.route("POST", "/api/Family/DoLike", Auth.LOGIN, r -> {
            Post p = find(r.field("msg_id"), r.user);
            if (p == null) return cb(404, "该动态已被删除", null);
            if (!p.likes.removeIf(l -> l.userId.equals(r.user.userId))) addLike(p, r.user.userId, System.currentTimeMillis());
            return cb(200, "成功", likes(p));
        });
        b.route("POST", "/api/Family/ReplyMsg", Auth.LOGIN, r -> {
            Post p = find(r.field("msg_id"), r.user);
            if (p == null) return cb(404, "该动态已被删除", null);
            String content = r.field("replycontent");
            if (content == null || content.trim().isEmpty()) return cb(400, "回复内容不能为空", null);
            String parent = r.field("parent_reply_id");
            addReply(p, r.user.userId, parent == null ? "" : parent, content, System.currentTimeMillis());
            return cb(200, "成功", replies(p, r.user));
        });
        b.route("POST", "/api/Family/DeleteReply", Auth.LOGIN, r -> {
            for (Post p : posts) {
                for (Reply x : p.replies) {
                    if (!x.replyId.equals(r.field("reply_id"))) continue;
                    if (!x.userId.equals(r.user.userId)) return cb(401, "只能删除自己的回复", null);
                    p.replies.remove(x);
                    return cb(200, "成功", "");
                }
            }
            return cb(404, "回复不存在", null);
        });
        b.route("POST", "/api/Family/DeleteDynamic", Auth.LOGIN, r -> {
            Post p = find(r.field("msg_id"), r.user);
            if (p == null) return cb(404, "该动态已被删除", null);
            if (!p.userId.equals(r.user.userId)) return cb(401, "只能删除自己的动态", null);
            p.deleted = true;
            return cb(200, "成功", "");
        });
        b.route("POST", "/api/Family/SaveDynamic", Auth.LOGIN, r -> save(r, false));
        b.route("POST", "/api/Family/SaveDynamicVideo", Auth.LOGIN, r -> save(r, true));
        b.route("POST", "/api/user/UserDynamicRoot", Auth.LOGIN, r -> cb(200, "成功", posters.contains(r.user.userId) ? 1 : 0));
        b.route("POST", "/api/user/FtpUpload", Auth.LOGIN, r -> {
            byte[] data = r.files.get("data");
            if (data == null) return cb(400, "没有文件", null);
            Upload u = new Upload();
            u.fileId = "F-" + (++seq);
            u.name = r.parts.containsKey("fileName") ? r.parts.get("fileName") : r.fileNames.get("data");
            u.uploadType = r.parts.get("UploadType");
            u.userId = r.user.userId;
            u.size = data.length;
            uploads.put(u.fileId, u);
            String ext = u.name.contains(".") ? u.name.substring(u.name.lastIndexOf('.') + 1) : "";
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("FILE_ID", u.fileId);
            d.put("OLD_FILE_NAME", u.name);
            d.put("NEW_FILE_NAME", u.fileId + (ext.isEmpty() ? "" : "." + ext));
            d.put("FILE_PATH", "/upload/" + d.get("NEW_FILE_NAME"));
            d.put("HTTP_URL", url(u.fileId));
            d.put("FILE_TYPE", ext);
            return cb(200, "成功", java.util.Collections.singletonList(d));
        });
        // Called with the signed client and with the plain JSON client (no signature), so it checks none.
        b.route("POST", "/api/user/QueryXXTUser_APP", Auth.NONE, r -> {
            if (b.user(r.field("userid")) == null) return cb(404, "用户不存在", null);
            JsonObject c = StandInBackend.seed("circle").getAsJsonObject("class");
            List<Object> nodes = new ArrayList<>();
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", c.get("id").getAsString());
            group.put("pid", "0");
            group.put("name", c.get("name").getAsString());
            group.put("ename", c.get("ename").getAsString());
            group.put("type", "1");
            nodes.add(group);
            for (User u : b.users()) {
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("id", "N-" + u.userId);
                n.put("pid", group.get("id"));
                n.put("name", u.name);
                n.put("ename", u.ename);
                n.put("type", "2");
                n.put("userType", u.type);
                n.put("userId", u.userId);
                n.put("mobile", u.mobile);
                n.put("userImage", u.image);
                n.put("nameNo", u.account);
                nodes.add(n);
            }
            return cb(200, "成功", GSON.toJson(nodes));
        });
    }

    /** Back to the seed (circle.json): its posts, no uploads. Changes from tests hold the backend's lock, as the routes do. */
    public void reset() {
        synchronized (b) {
            posts.clear();
            uploads.clear();
            posters.clear();
            down = false;
            JsonObject s = StandInBackend.seed("circle");
            for (JsonElement e : s.getAsJsonArray("posters")) posters.add(e.getAsString());
            long now = System.currentTimeMillis();
            for (JsonElement e : s.getAsJsonArray("posts")) {
                JsonObject o = e.getAsJsonObject();
                long time = now - o.get("minutesAgo").getAsLong() * 60000L;
                Post p = addPost(o.get("userId").getAsString(), o.get("content").getAsString(), time);
                if (o.has("url")) {
                    p.msgType = 2;
                    p.url = o.get("url").getAsString();
                    p.title = o.get("title").getAsString();
                    p.image = o.get("image").getAsString();
                }
                if (o.has("files")) for (JsonElement f : o.getAsJsonArray("files")) p.files.add(new String[]{f.getAsString(), null});
                if (o.has("likes")) for (JsonElement l : o.getAsJsonArray("likes")) addLike(p, l.getAsString(), time + 60000L);
                if (o.has("replies")) {
                    for (JsonElement x : o.getAsJsonArray("replies")) {
                        JsonObject xo = x.getAsJsonObject();
                        addReply(p, xo.get("userId").getAsString(), "", xo.get("content").getAsString(), time + 60000L);
                    }
                }
            }
        }
    }

    /** A new public post, newest first in the feed. */
    public Post addPost(String userId, String content, long time) {
        synchronized (b) {
            Post p = new Post();
            p.msgId = "M-" + (++seq);
            p.userId = userId;
            p.publishUser = b.user(userId).nickName;
            p.content = content;
            p.time = time;
            posts.add(0, p);
            posts.sort((x, y) -> Long.compare(y.time, x.time));
            return p;
        }
    }

    public Like addLike(Post p, String userId, long time) {
        synchronized (b) {
            Like l = new Like();
            l.userId = userId;
            l.time = time;
            p.likes.add(l);
            return l;
        }
    }

    public Reply addReply(Post p, String userId, String parentId, String content, long time) {
        synchronized (b) {
            Reply x = new Reply();
            x.replyId = "R-" + (++seq);
            x.userId = userId;
            x.parentId = parentId;
            x.content = content;
            x.time = time;
            p.replies.add(x);
            return x;
        }
    }

    public Post post(String msgId) {
        synchronized (b) {
            for (Post p : posts) if (p.msgId.equals(msgId)) return p;
            return null;
        }
    }

    private Object save(Req r, boolean video) {
        String content = r.field("msg_content");
        Post p = addPost(r.user.userId, content == null ? "" : content, System.currentTimeMillis());
        if (r.field("publish_user") != null && !r.field("publish_user").isEmpty()) p.publishUser = r.field("publish_user");
        if (!video && "2".equals(r.field("msg_type"))) {
            p.msgType = 2;
            p.url = r.field("msg_url");
            p.title = r.field("msg_title");
            p.image = r.field("msg_image");
        }
        String ids = r.field("files_id");
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids.split(",")) {
                if (!uploads.containsKey(id)) {
                    posts.remove(p);
                    return cb(400, "文件不存在: " + id, null);
                }
                String frame = video ? r.field("first_frame_file_id") : null;
                p.files.add(new String[]{url(id), frame == null || frame.isEmpty() ? null : url(frame)});
            }
        }
        p.secret = "1".equals(r.field("issecret"));
        String chosen = r.field("publish_users");
        if (chosen != null && !chosen.isEmpty()) {
            p.viewers = new HashSet<>();
            for (JsonElement e : GSON.fromJson(chosen, JsonArray.class)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("userId") && !o.get("userId").isJsonNull()) p.viewers.add(o.get("userId").getAsString());
            }
        }
        return cb(200, "成功", p.msgId);
    }

    private static String url(String fileId) {
        return "http://files.example/upload/" + fileId;
    }

    private List<Post> visible(User viewer) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) if (canSee(p, viewer)) list.add(p);
        return list;
    }

    private boolean canSee(Post p, User viewer) {
        if (p.deleted) return false;
        if (p.userId.equals(viewer.userId)) return true;
        return !p.secret && (p.viewers == null || p.viewers.contains(viewer.userId));
    }

    private Post find(String msgId, User viewer) {
        Post p = msgId == null ? null : post(msgId);
        return p != null && canSee(p, viewer) ? p : null;
    }

    /** A reply by someone else on my post or to my reply. */
    private static boolean concerns(Post p, Reply x, String me) {
        if (x.userId.equals(me)) return false;
        if (p.userId.equals(me)) return true;
        for (Reply y : p.replies) if (y.replyId.equals(x.parentId) && y.userId.equals(me)) return true;
        return false;
    }

    private Map<String, Object> json(Post p, User viewer) {
        User author = b.user(p.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgId", p.msgId);
        m.put("publishUser", p.publishUser);
        m.put("userImage", author.image);
        m.put("msgContent", p.content);
        m.put("msgType", p.msgType);
        m.put("msgTitle", p.title);
        m.put("msgImage", p.image);
        m.put("msgUrl", p.url);
        m.put("createdTime", format(p.time, POST_TIME));
        m.put("createdBy", p.userId);
        m.put("isSelf", p.userId.equals(viewer.userId) ? 1 : 0);
        m.put("like", likes(p));
        m.put("reply", replies(p, viewer));
        m.put("files", files(p));
        return m;
    }

    private List<Object> likes(Post p) {
        List<Object> list = new ArrayList<>();
        for (Like l : p.likes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", l.userId);
            m.put("name", b.user(l.userId).name);
            list.add(m);
        }
        return list;
    }

    private List<Object> replies(Post p, User viewer) {
        List<Object> list = new ArrayList<>();
        for (Reply x : p.replies) {
            User u = b.user(x.userId);
            User parent = null;
            for (Reply y : p.replies) if (y.replyId.equals(x.parentId)) parent = b.user(y.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("REPLY_ID", x.replyId);
            m.put("REPLY_CONTENT", x.content);
            m.put("CREATED_TIME", format(x.time, REPLY_TIME));
            m.put("PARENT_REPLY_ID", x.parentId);
            m.put("name", u.name);
            m.put("ename", u.ename);
            m.put("authorname", parent == null ? null : parent.name);
            m.put("authorename", parent == null ? null : parent.ename);
            m.put("USER_ID", x.userId);
            m.put("IsSelfReply", x.userId.equals(viewer.userId) ? 1 : 0);
            m.put("user_image", u.image);
            list.add(m);
        }
        return list;
    }

    private static List<Object> files(Post p) {
        List<Object> list = new ArrayList<>();
        for (String[] f : p.files) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("httpUrl", f[0]);
            m.put("firstFrameHttpUrl", f[1]);
            list.add(m);
        }
        return list;
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new java.util.Date(time));
    }

    private static long parse(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
    }
}
