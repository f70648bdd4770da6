/*
 * Robolectric tests for the friend-circle screens under the zh-rCN resource qualifier, run against
 * the backend's CircleRoutes area. setUp resets that area, so every test starts from the same
 * seeded posts. Tests seed posts, likes and replies with given ages, sign in through TestSupport,
 * open screens through open() so tearDown can end them, tap with click() and wait with
 * TestSupport.idleUntil. Row contents are checked as substrings of texts(), which joins every
 * visible text with "|", so "name|" matches a whole text. The circle tab is fragment index 3 of
 * the main screen, and its list ends in a footer row that rows() leaves out.
 */
package com.aldemex.msedu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldemex.msedu.im.ui.UserProfileActivity;
import com.aldemex.msedu.ui.activity.DynamicDetailActivity;
import com.aldemex.msedu.ui.activity.DynamicMessageActivity;
import com.aldemex.msedu.ui.activity.MainActivity;
import com.aldemex.msedu.ui.activity.ReceiveShareActivity;
import com.aldemex.msedu.ui.activity.SaveDynamicActivity;
import com.aldemex.msedu.ui.activity.SelectUserActivity;
import com.aldemex.msedu.ui.activity.ShareToActivity;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.CircleRoutes;
import standin.backend.Req;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friend circle (in the app's own language, Chinese): feed, badges, messages, like/reply/delete, live updates, publishing, visibility, share-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CircleTest {
    /**
     * One minute in milliseconds, used for post, like and reply times relative to now().
     */
    private static final long MIN = 60000L;
    private Application app;
    private CircleRoutes circle;
    /**
     * Controllers of every screen opened through open(); tearDown runs each through pause, stop
     * and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        circle = TestSupport.backend().area(CircleRoutes.class);
        // Each test starts from the reset circle routes.
        circle.reset();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                // publish() has already destroyed the composer it used, so a second destroy throws
                // here and is ignored.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
    }

    @Test
    public void feedPagesToTheEndAndTheTitleTapRefreshes() throws Exception {
        // Eleven older posts (400 to 410 minutes old) plus the two seeded ones make 13. The first
        // page shows 10, the next page brings the count to 13, and nothing is left after that.
        for (int i = 0; i < 11; i++) circle.addPost("P-3001", "旧动态" + i, now() - (400 + i) * MIN);
        MainActivity main = circleTab("teacher");
        // The left title icon stays hidden on the circle tab.
        assertEquals(View.GONE, tab(main).findViewById(R.id.iv_left_1).getVisibility());
        assertEquals(10, rows(main));
        String first = texts(row(main, 0));
        assertTrue(first, first.contains("王老师|") && first.contains("今天的春游活动圆满结束"));
        // The first seeded post carries two files.
        assertEquals(2, ((RecyclerView) row(main, 0).findViewById(R.id.rv_dynamic_files)).getAdapter().getItemCount());
        assertTrue(texts(row(main, 1)).contains("如何培养孩子的阅读习惯"));

        // Scrolling far past the end triggers loading of the next page.
        list(main).scrollBy(0, 100000);
        TestSupport.idleUntil(() -> rows(main) == 13);
        list(main).scrollBy(0, 100000);
        idle();
        assertTrue(texts(tab(main)).contains("没有更多了"));
        // The last list request asked for page 2, so reaching the end again sent no request for
        // page 3.
        assertEquals("2", TestSupport.backend().last("/api/Family/DynamicList").field("currpage"));

        circle.addPost("P-3001", "刚发布的动态", now());
        // Tapping the title scrolls back to the top and reloads page one, so the new post comes
        // first and the count is back to 10.
        click(tab(main).findViewById(R.id.tv_title_name));
        idle();
        assertEquals(0, ((LinearLayoutManager) list(main).getLayoutManager()).findFirstVisibleItemPosition());
        TestSupport.idleUntil(() -> texts(row(main, 0)).contains("刚发布的动态"));
        assertEquals(10, rows(main));
    }

    @Test
    public void failedLoadShowsErrorPageAndTapRetriesThenEmptyPage() throws Exception {
        // While down is set the list request fails, so the tab shows the error page.
        circle.down = true;
        TestSupport.signIn("teacher");
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.rb_4)).setChecked(true);
        TestSupport.idleUntil(() -> find(tab(main), "加载失败，点击重试") != null);
        circle.down = false;
        // Tapping the error text retries; with the backend back up, the two seeded posts load.
        click(find(tab(main), "加载失败，点击重试"));
        TestSupport.idleUntil(() -> rows(main) == 2);

        // Every post is marked deleted, so a refresh leaves the list empty.
        for (CircleRoutes.Post p : circle.posts) p.deleted = true;
        click(tab(main).findViewById(R.id.tv_title_name));
        TestSupport.idleUntil(() -> find(tab(main), "暂无动态") != null);
    }

    @Test
    public void badgesCountFromTheStoredTimeStopOnScreenOffAndRestart() throws Exception {
        // Both stored check times are set to 30 minutes ago, and only items newer than that count.
        long from = now() - 30 * MIN;
        CircleRoutes.Post mine = circle.posts.get(0); // liked and replied by the parent 119 minutes ago
        circle.addLike(mine, "S-2001", now() - 10 * MIN);
        circle.addReply(mine, "P-3001", "", "收到", now() - 5 * MIN);
        // The like at 10 minutes and the reply at 5 minutes give the badge 2; this post by P-3001,
        // 10 minutes old, gives the tab label 1.
        circle.addPost("P-3001", "家长新动态", now() - 10 * MIN);
        TestSupport.signIn("teacher");
        SPUtil.put("LAST_CHECK_REPLYLIKE_TIME", from);
        SPUtil.put("LAST_CHECK_DYNAMIC_TIME", from);
        MainActivity main = open(MainActivity.class, null);
        TextView badge = tab(main).findViewById(R.id.tv_newst_count);
        TextView tabLabel = main.findViewById(R.id.unread_dynamic_newst_number);
        TestSupport.idleUntil(() -> "2条新消息".equals(badge.getText().toString()) && "1".equals(tabLabel.getText().toString()));
        assertEquals(View.VISIBLE, tabLabel.getVisibility());
        assertEquals("T-1001", TestSupport.backend().last("/api/Family/NewstCount").field("user_id"));

        // With the screen off, the stored check times must not advance.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(from, SPUtil.getLong("LAST_CHECK_REPLYLIKE_TIME", 0));
        assertEquals(from, SPUtil.getLong("LAST_CHECK_DYNAMIC_TIME", 0));
        // A new like on another own post arrives while the screen is off.
        circle.addLike(circle.addPost("T-1001", "另一条", now() - 60 * MIN), "P-3001", now());
        // 4.5 s of wall time pass with the screen off, and the badge must still read 2.
        Thread.sleep(4500);
        idle();
        assertEquals("2条新消息", badge.getText().toString());
        // Unlocking resumes the check, and the like added while the screen was off raises the
        // badge to 3.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        TestSupport.idleUntil(() -> "3条新消息".equals(badge.getText().toString()));
    }

    @Test
    public void badgeOpensTheMessagesAndARowOpensThePost() throws Exception {
        long from = now() - 30 * MIN;
        CircleRoutes.Post mine = circle.posts.get(0);
        circle.addLike(mine, "S-2001", now() - 10 * MIN);
        circle.addReply(mine, "P-3001", "", "好的，谢谢", now() - 5 * MIN);
        // A like on a post deleted afterwards still counts, making 3 messages together with the
        // like and reply on the first post.
        CircleRoutes.Post gone = circle.addPost("T-1001", "已删除的动态", now() - 60 * MIN);
        circle.addLike(gone, "P-3001", now() - 8 * MIN);
        gone.deleted = true;
        TestSupport.signIn("teacher");
        SPUtil.put("LAST_CHECK_REPLYLIKE_TIME", from);
        MainActivity main = open(MainActivity.class, null);
        TextView badge = tab(main).findViewById(R.id.tv_newst_count);
        TestSupport.idleUntil(() -> "3条新消息".equals(badge.getText().toString()));
        click(badge);
        Intent toMessages = next(main);
        assertEquals(DynamicMessageActivity.class.getName(), toMessages.getComponent().getClassName());
        // The messages screen gets the stored check time as beginTime.
        assertEquals(from, toMessages.getLongExtra("beginTime", 0));

        DynamicMessageActivity messages = open(DynamicMessageActivity.class, toMessages);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        Req asked = TestSupport.backend().last("/api/Family/QueryTimespanInfo");
        assertEquals("T-1001", asked.field("user_id"));
        // The backend receives that time formatted with POST_TIME.
        assertEquals(CircleRoutes.format(from, CircleRoutes.POST_TIME), asked.field("begintime"));
        // Rows are newest first: the reply at 5 minutes, the deleted post's like at 8, then the
        // like at 10.
        assertTrue(texts(holder(list, 0)).contains("李华|好的，谢谢"));
        assertTrue(texts(holder(list, 1)).contains("该动态已被删除"));
        assertTrue(texts(holder(list, 2)).contains("李明"));

        // The deleted post's row shows a toast and starts nothing.
        click(holder(list, 1));
        assertEquals("该动态已被删除", ShadowToast.getTextOfLatestToast());
        assertNull(next(messages));
        click(holder(list, 0));
        Intent toPost = next(messages);
        assertEquals(mine.msgId, toPost.getStringExtra("msgId"));
        DynamicDetailActivity detail = open(DynamicDetailActivity.class, toPost);
        RecyclerView post = detail.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> post.getAdapter().getItemCount() == 1);
        assertTrue(texts(holder(post, 0)).contains("今天的春游活动圆满结束"));

        // Opening a deleted post's detail directly finishes that screen with the same toast.
        Intent toGone = new Intent(app, DynamicDetailActivity.class).putExtra("msgId", gone.msgId);
        DynamicDetailActivity goneDetail = open(DynamicDetailActivity.class, toGone);
        TestSupport.idleUntil(goneDetail::isFinishing);
        assertEquals("该动态已被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeTogglesTheOwnHeartAndOnlyOwnPostsDelete() throws Exception {
        MainActivity main = circleTab("teacher");
        CircleRoutes.Post others = circle.posts.get(1);
        // Another user's post has no delete button.
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.btn_delete).getVisibility());
        click(row(main, 1).findViewById(R.id.tv_like));
        TestSupport.idleUntil(() -> "1".equals(like(row(main, 1)).getText().toString()));
        assertEquals(R.drawable.icon_like_pressed, heart(row(main, 1)));
        // Rebinding every row checks that the like state is kept in the row data, not only in the
        // tapped view.
        list(main).getAdapter().notifyDataSetChanged();
        idle();
        assertEquals("1", like(row(main, 1)).getText().toString());
        assertEquals(R.drawable.icon_like_pressed, heart(row(main, 1)));
        assertEquals("T-1001", others.likes.get(0).userId);
        idle();
        // A second tap on the heart removes the own like, back to 0 and the default icon.
        click(row(main, 1).findViewById(R.id.tv_like));
        TestSupport.idleUntil(() -> "0".equals(like(row(main, 1)).getText().toString()));
        assertEquals(R.drawable.icon_like_default, heart(row(main, 1)));
        assertTrue(others.likes.isEmpty());

        CircleRoutes.Post mine = circle.posts.get(0);
        // The own post shows delete; confirming the dialog removes it from the list and marks it
        // deleted on the backend.
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.btn_delete).getVisibility());
        click(row(main, 0).findViewById(R.id.btn_delete));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.idleUntil(() -> rows(main) == 1);
        assertTrue(texts(row(main, 0)).contains("如何培养孩子的阅读习惯"));
        assertTrue(mine.deleted);
    }

    @Test
    public void repliesGrowToAReplyOfAReplyAndOnlyOwnRepliesDelete() throws Exception {
        CircleRoutes.Post others = circle.posts.get(1); // the parent's post: not polled, so only write-back keeps replies
        circle.addReply(others, "S-2001", "", "好文章", now() - MIN);
        MainActivity main = circleTab("teacher");
        click(row(main, 1).findViewById(R.id.tv_reply));
        send("谢谢分享");
        // The existing student reply plus the new one make 2 rows.
        TestSupport.idleUntil(() -> replies(row(main, 1)).getChildCount() == 2);
        Req sent = TestSupport.backend().last("/api/Family/ReplyMsg");
        assertEquals("T-1001", sent.field("user_id"));
        // The reply request names the sender and the post's msg_id.
        assertEquals(others.msgId, sent.field("msg_id"));

        tapReply(row(main, 1), 0); // the student's reply: answered, not deleted
        // Tapping another user's reply opens the reply bar with a hint naming that user.
        assertEquals("回复 李明", popupChild(EditText.class).getHint().toString());
        send("同感");
        TestSupport.idleUntil(() -> replies(row(main, 1)).getChildCount() == 3);
        String shown = texts(replies(row(main, 1)).getChildAt(2));
        assertTrue(shown, shown.contains("王老师|回复|李明|同感"));
        // The reply to a reply carries the first reply's replyId as its parentId.
        assertEquals(others.replies.get(0).replyId, others.replies.get(2).parentId);
        // Rebinding still shows three rows, so the new replies are in the row's data.
        list(main).getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(3, replies(row(main, 1)).getChildCount());

        tapReply(row(main, 1), 1); // own reply
        // Tapping an own reply offers delete in the popup.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete));
        TestSupport.idleUntil(() -> replies(row(main, 1)).getChildCount() == 2);
        list(main).getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(2, replies(row(main, 1)).getChildCount());
        // The row's reply count drops with the deletion, and the backend keeps 2 replies.
        assertEquals("2", ((TextView) row(main, 1).findViewById(R.id.tv_reply)).getText().toString());
        assertEquals(2, others.replies.size());
    }

    @Test
    public void ownPostLiveUpdatesStartAgainAfterARefresh() throws Exception {
        circle.posts.get(0).deleted = true; // no own post when the tab first shows
        MainActivity main = circleTab("teacher");
        Thread.sleep(2000); // the poll's first look (after 1 s) finds no own post
        idle();
        CircleRoutes.Post post = circle.addPost("T-1001", "新的班级通知", now());
        // A title tap refreshes. The new own post is watched after that, so a like added on the
        // backend shows up without another refresh.
        click(tab(main).findViewById(R.id.tv_title_name));
        TestSupport.idleUntil(() -> rows(main) == 2);
        circle.addLike(post, "P-3001", now());
        TestSupport.idleUntil(() -> "1".equals(like(row(main, 0)).getText().toString()));
        assertTrue(texts(row(main, 0)).contains("李华"));
    }

    @Test
    public void composeTextLinkAndPicturePostsAndTheFeedShowsThem() throws Exception {
        // A local HTTP server on a free port serves a page with a title and a relative icon link
        // for the composer to read.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            byte[] html = "<html><head><title>班级相册</title><link rel=\"icon\" href=\"logo.png\"></head></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, html.length);
            ex.getResponseBody().write(html);
            ex.close();
        });
        page.start();
        String url = "http://127.0.0.1:" + page.getAddress().getPort() + "/album";
        try {
            MainActivity main = circleTab("teacher");
            assertEquals(View.VISIBLE, tab(main).findViewById(R.id.iv_issue).getVisibility());
            // A long press on the add button starts the text composer.
            tab(main).findViewById(R.id.iv_issue).performLongClick();
            idle();
            Intent toText = next(main);
            assertEquals(SaveDynamicActivity.TYPE_DYNAMIC_TEXT, toText.getIntExtra(SaveDynamicActivity.TYPE_DYNAMIC, 0));
            publish(toText, "明天放假一天");
            TestSupport.idleUntil(() -> texts(row(main, 0)).contains("明天放假一天"));

            ((ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, url));
            // A URL on the clipboard makes the reopened composer fetch that page and show its
            // title.
            SaveDynamicActivity link = open(SaveDynamicActivity.class, toText);
            TestSupport.idleUntil(() -> "班级相册".equals(((TextView) link.findViewById(R.id.tv_web_title)).getText().toString()));
            click(link.findViewById(R.id.btn_confirm));
            TestSupport.idleUntil(link::isFinishing);
            Req saved = TestSupport.backend().last("/api/Family/SaveDynamic");
            // The link post is sent with msg_type 2, the page URL, and the icon resolved against
            // the page, so ".../album" becomes ".../logo.png".
            assertEquals("2", saved.field("msg_type"));
            assertEquals(url, saved.field("msg_url"));
            assertEquals(url.replace("album", "logo.png"), saved.field("msg_image"));
            TestSupport.idleUntil(() -> texts(row(main, 0)).contains("班级相册"));

            click(tab(main).findViewById(R.id.iv_issue));
            // The second popup entry opens the gallery for result with request code 188.
            click(((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1));
            ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(188, gallery.requestCode);
            File picked = new File(app.getCacheDir(), "outing.jpg");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                out.write(new byte[]{1, 2, 3, 4, 5});
            }
            // The picked file is handed back as the gallery's result; main then starts the
            // composer, which publish() fills and sends.
            shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            publish(next(main), "郊游照片");
            TestSupport.idleUntil(() -> texts(row(main, 0)).contains("郊游照片"));
            CircleRoutes.Upload upload = circle.uploads.values().iterator().next();
            // One upload holds the 5 bytes written above, and the post's first file is the upload
            // URL built from its fileId.
            assertEquals(5, upload.size);
            assertEquals("http://files.example/upload/" + upload.fileId, circle.posts.get(0).files.get(0)[0]);
            assertEquals(1, ((RecyclerView) row(main, 0).findViewById(R.id.rv_dynamic_files)).getAdapter().getItemCount());

            // A picked video with its first frame, as MainActivity hands it on.
            Intent video = new Intent(app, SaveDynamicActivity.class).putExtra(SaveDynamicActivity.TYPE_DYNAMIC, SaveDynamicActivity.TYPE_DYNAMIC_VIDEO)
                    .putParcelableArrayListExtra("selectList", media(picked, "clip.mp4")).putParcelableArrayListExtra("selectVideoFirstFrameList", media(picked, "clip.jpg"));
            // For a video post the file pair holds the video's URL and then its first frame's URL,
            // each built from the ids sent to SaveDynamicVideo.
            publish(video, "运动会");
            String[] file = circle.posts.get(0).files.get(0);
            Req saved2 = TestSupport.backend().last("/api/Family/SaveDynamicVideo");
            assertEquals("http://files.example/upload/" + saved2.field("files_id"), file[0]);
            assertEquals("http://files.example/upload/" + saved2.field("first_frame_file_id"), file[1]);
            TestSupport.idleUntil(() -> texts(row(main, 0)).contains("运动会"));
        } finally {
            // Stops the page server whatever the outcome.
            page.stop(0);
        }
    }

    @Test
    public void whoCanSeeIsSentAndFiltersTheFeeds() throws Exception {
        TestSupport.signIn("teacher");
        Intent text = new Intent(app, SaveDynamicActivity.class).putExtra(SaveDynamicActivity.TYPE_DYNAMIC, SaveDynamicActivity.TYPE_DYNAMIC_TEXT);
        SaveDynamicActivity save = open(SaveDynamicActivity.class, text);
        ((EditText) save.findViewById(R.id.et_text)).setText("家长会通知");
        // Row 1 of the visibility list leads to picking users; row 2, used further down, makes the
        // post secret.
        ShareToActivity shareTo = shareTo(save, 1);
        ShadowActivity.IntentForResult toUsers = shadowOf(shareTo).getNextStartedActivityForResult();
        SelectUserActivity users = open(SelectUserActivity.class, toUsers.intent);
        RecyclerView tree = users.findViewById(R.id.rv_user);
        // The user tree first shows one node, and expanding it shows 3 rows.
        TestSupport.idleUntil(() -> tree.getAdapter().getItemCount() == 1);
        click(holder(tree, 0).findViewById(R.id.ll_next_container));
        idle();
        assertEquals(3, tree.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Only the row holding that name gets its box checked.
            if (texts(holder(tree, i)).contains("李华")) click(holder(tree, i).findViewById(R.id.cb));
        }
        click(users.findViewById(R.id.btn_ok));
        // Robolectric does not route results between built activities, so each screen's result is
        // delivered by hand.
        shadowOf(shareTo).receiveResult(toUsers.intent, Activity.RESULT_OK, shadowOf(users).getResultIntent());
        confirmShareTo(save, shareTo);
        assertEquals("已选1人", ((TextView) save.findViewById(R.id.tv_users)).getText().toString());
        click(save.findViewById(R.id.btn_confirm));
        TestSupport.idleUntil(save::isFinishing);
        // The post is visible only to P-3001.
        assertEquals(Collections.singleton("P-3001"), circle.posts.get(0).viewers);

        SaveDynamicActivity secret = open(SaveDynamicActivity.class, text);
        ((EditText) secret.findViewById(R.id.et_text)).setText("我的备忘");
        confirmShareTo(secret, shareTo(secret, 2));
        click(secret.findViewById(R.id.btn_confirm));
        TestSupport.idleUntil(secret::isFinishing);
        // A secret post is sent with issecret 1 and an empty publish_users.
        assertEquals("1", TestSupport.backend().last("/api/Family/SaveDynamic").field("issecret"));
        assertEquals("", TestSupport.backend().last("/api/Family/SaveDynamic").field("publish_users"));

        MainActivity teacher = circleTab("teacher");
        // The teacher sees both new posts and the parent only the one shared with P-3001. For the
        // student the seeded post comes first, so neither new post shows.
        assertTrue(texts(row(teacher, 0)).contains("我的备忘") && texts(row(teacher, 1)).contains("家长会通知"));
        MainActivity parent = circleTab("parent");
        assertTrue(texts(row(parent, 0)).contains("家长会通知"));
        MainActivity student = circleTab("student");
        assertTrue(texts(row(student, 0)).contains("今天的春游活动圆满结束"));
    }

    @Test
    public void aPicturePostWithEveryPictureRemovedIsStillSent() throws Exception {
        TestSupport.signIn("teacher");
        File picked = new File(app.getCacheDir(), "outing.jpg");
        java.nio.file.Files.write(picked.toPath(), new byte[]{1, 2, 3});
        SaveDynamicActivity save = open(SaveDynamicActivity.class,
                new Intent(app, SaveDynamicActivity.class).putParcelableArrayListExtra("selectList", media(picked, "photo.jpg")));
        // With one picture the add tile sits at position 0 and the picture at 1. Removing the
        // picture leaves a text-only post, sent with an empty files_id.
        click(holder(save.findViewById(R.id.rv_dynamic_files), 1).findViewById(R.id.iv_del));
        ((EditText) save.findViewById(R.id.et_text)).setText("只有文字");
        click(save.findViewById(R.id.btn_confirm));
        TestSupport.idleUntil(save::isFinishing);
        Req saved = TestSupport.backend().last("/api/Family/SaveDynamic");
        assertEquals("只有文字", saved.field("msg_content"));
        assertEquals("", saved.field("files_id"));
    }

    @Test
    public void removingAPictureFromAFullGridBringsBackTheAddTile() throws Exception {
        TestSupport.signIn("teacher");
        File picked = new File(app.getCacheDir(), "outing.jpg");
        java.nio.file.Files.write(picked.toPath(), new byte[]{1, 2, 3});
        ArrayList<LocalMedia> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) nine.addAll(media(picked, "photo" + i + ".jpg"));
        // The first item is marked as audio, so its cell shows a duration.
        nine.get(0).setMimeType(PictureMimeType.ofAudio());
        SaveDynamicActivity save = open(SaveDynamicActivity.class,
                new Intent(app, SaveDynamicActivity.class).putParcelableArrayListExtra("selectList", nine));
        RecyclerView grid = save.findViewById(R.id.rv_dynamic_files);
        // Removing one of nine leaves eight pictures plus the add tile, 9 cells in all. The add
        // tile comes first and has no delete icon.
        click(holder(grid, 4).findViewById(R.id.iv_del));
        idle();
        assertEquals(9, grid.getChildCount());
        assertNull(holder(grid, 0).findViewById(R.id.iv_del));
        // The add tile takes the first cell, so the audio moves from 0 to 1.
        assertEquals(View.VISIBLE, holder(grid, 1).findViewById(R.id.tv_duration).getVisibility());
    }

    @Test
    public void checkAllAndClearDoNothingWhenTheUserListFailed() throws Exception {
        TestSupport.signIn("teacher");
        SaveDynamicActivity save = open(SaveDynamicActivity.class,
                new Intent(app, SaveDynamicActivity.class).putExtra(SaveDynamicActivity.TYPE_DYNAMIC, SaveDynamicActivity.TYPE_DYNAMIC_TEXT));
        ShareToActivity shareTo = shareTo(save, 1);
        SPUtil.put("USER_ID", "X-0000"); // an unknown user: the user list answers 404
        SelectUserActivity users = open(SelectUserActivity.class, shadowOf(shareTo).getNextStartedActivityForResult().intent);
        TestSupport.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Check all and clear are tapped after the user list failed; the selected count must stay
        // at 0.
        click(users.findViewById(R.id.ll_check_all_container));
        click(users.findViewById(R.id.tv_clear_selected));
        assertEquals("已选择：0人", ((TextView) users.findViewById(R.id.tv_selected_count)).getText().toString());
    }

    @Test
    public void publishPermissionShowsTheAddButton() throws Exception {
        MainActivity teacher = circleTab("teacher");
        TestSupport.idleUntil(() -> tab(teacher).findViewById(R.id.iv_issue).getVisibility() == View.VISIBLE);
        // Set to true before the student's tab opens, so the wait below shows the student's load
        // cleared it.
        AppUtil.hasPostDynamicPermission = true;
        MainActivity student = circleTab("student");
        TestSupport.idleUntil(() -> !AppUtil.hasPostDynamicPermission);
        assertEquals(View.GONE, tab(student).findViewById(R.id.iv_issue).getVisibility());
    }

    @Test
    public void sharedTextLinkAndPicturesOpenTheComposerInTheirMode() throws Exception {
        TestSupport.signIn("teacher");
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "周末一起去图书馆");
        // The manifest routes shared plain text to ReceiveShareActivity.
        assertEquals(ReceiveShareActivity.class.getName(), app.getPackageManager().resolveActivity(text, 0).activityInfo.name);
        Intent toText = next(open(ReceiveShareActivity.class, text));
        assertEquals(SaveDynamicActivity.TYPE_DYNAMIC_TEXT, toText.getIntExtra(SaveDynamicActivity.TYPE_DYNAMIC, 0));
        SaveDynamicActivity composer = open(SaveDynamicActivity.class, toText);
        assertEquals("周末一起去图书馆", ((EditText) composer.findViewById(R.id.et_text)).getText().toString());

        Intent link = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://news.example/a");
        Intent toLink = next(open(ReceiveShareActivity.class, link));
        // Shared text that is a URL opens the composer in web mode, with the URL as web.url.
        assertEquals(SaveDynamicActivity.TYPE_DYNAMIC_WEB, toLink.getIntExtra(SaveDynamicActivity.TYPE_DYNAMIC, 0));
        assertEquals("https://news.example/a", toLink.getStringExtra("web.url"));

        ArrayList<Uri> images = new ArrayList<>(Arrays.asList(Uri.parse("content://media/1"), Uri.parse("content://media/2")));
        // Two shared images of 3 and 4 bytes, 7 in all, which the uploads must add up to.
        for (int i = 0; i < 2; i++) shadowOf(app.getContentResolver()).registerInputStream(images.get(i), new ByteArrayInputStream(new byte[3 + i]));
        Intent pictures = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        assertEquals(ReceiveShareActivity.class.getName(), app.getPackageManager().resolveActivity(pictures, 0).activityInfo.name);
        Intent toPictures = next(open(ReceiveShareActivity.class, pictures));
        // Pictures open the composer with no type extra; its grid shows both images and the add
        // tile.
        assertFalse(toPictures.hasExtra(SaveDynamicActivity.TYPE_DYNAMIC));
        SaveDynamicActivity grid = open(SaveDynamicActivity.class, toPictures);
        assertEquals(3, ((RecyclerView) grid.findViewById(R.id.rv_dynamic_files)).getAdapter().getItemCount()); // two and the add tile
        publish(toPictures, "分享的照片");
        assertEquals("分享的照片", circle.posts.get(0).content);
        assertEquals(2, circle.posts.get(0).files.size());
        assertEquals(7, circle.uploads.values().stream().mapToInt(u -> u.size).sum());  // the shared bytes
    }

    @Test
    public void picturesVideoLinkCardAndAuthorOpen() throws Exception {
        CircleRoutes.Post clip = circle.addPost("T-1001", "运动会视频", now());
        clip.files.add(new String[]{"http://files.example/upload/clip.mp4", "http://files.example/upload/clip.jpg"});
        MainActivity main = circleTab("teacher");
        click(holder(row(main, 0).findViewById(R.id.rv_dynamic_files), 0));
        Intent video = next(main);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());
        assertEquals("http://files.example/upload/clip.mp4", video.getData().toString());
        click(holder(row(main, 1).findViewById(R.id.rv_dynamic_files), 1));
        Intent picture = next(main);
        assertEquals("image/*", picture.getType());
        assertEquals("http://files.example/upload/spring-2.jpg", picture.getData().toString());
        // The author's icon opens the profile with that user's id; the link card opens the web
        // view at its URL.
        click(row(main, 1).findViewById(R.id.iv_user_icon));
        Intent author = next(main);
        assertEquals(UserProfileActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("T-1001", author.getStringExtra("user_id"));
        click(row(main, 2).findViewById(R.id.fl_web_container));
        Intent card = next(main);
        assertEquals(WebViewActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("https://news.example/reading", card.getStringExtra("page_url"));
    }

    // ---- helpers ----

    private static long now() {
        return System.currentTimeMillis();
    }

    /** Taps and lets the main looper run (the bindings take one tap per loop). */
    private static void click(View v) {
        // Each tap is followed by an idle, so the next tap runs on a fresh looper pass.
        v.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Tracked so that tearDown can end the screen.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The next screen the activity started, past the system's permission and battery requests. */
    private static Intent next(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && !Intent.ACTION_VIEW.equals(intent.getAction()));
        return intent;
    }

    /** Signs in, opens the main screen on the circle tab and waits for the feed's first rows. */
    private MainActivity circleTab(String account) throws Exception {
        TestSupport.signIn(account);
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.rb_4)).setChecked(true);
        TestSupport.idleUntil(() -> rows(main) > 0);
        // Drops intents started while loading, so next() only sees those from later taps.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static View tab(MainActivity main) {
        // Fragment index 3 is taken as the circle tab.
        return main.getSupportFragmentManager().getFragments().get(3).getView();
    }

    private static RecyclerView list(MainActivity main) {
        return tab(main).findViewById(R.id.recyclerView);
    }

    /** Posts shown (the helper's footer row not counted); 0 while a loading or error page stands in for the list. */
    private static int rows(MainActivity main) {
        RecyclerView list = list(main);
        // Subtracts one for the footer row, and gives 0 when no list is in the view tree.
        return list == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    private static View row(MainActivity main, int position) {
        return holder(list(main), position);
    }

    private static View holder(RecyclerView list, int position) {
        // Scrolling and idling first makes sure a view holder exists for the position.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView like(View row) {
        return row.findViewById(R.id.tv_like);
    }

    private static int heart(View row) {
        // The resource id the like text's left drawable was created from.
        return shadowOf(like(row).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static ListView replies(View row) {
        return row.findViewById(R.id.lv_reply);
    }

    private static void tapReply(View row, int position) {
        ListView lv = replies(row);
        // A ListView item click needs the child view, its position and an id.
        lv.performItemClick(lv.getChildAt(position), position, 0);
        idle();
    }

    private <V extends View> V popupChild(Class<V> type) {
        // Searches only the popup's direct children.
        ViewGroup root = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) return type.cast(root.getChildAt(i));
        }
        return null;
    }

    /** One picked item: a copy of the file under the given name. */
    private ArrayList<LocalMedia> media(File from, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A copy under its own name, so several items can share one source file.
        java.nio.file.Files.copy(from.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        return new ArrayList<>(Collections.singletonList(media));
    }

    /** Types into the reply bar and sends. */
    private void send(String text) {
        popupChild(EditText.class).setText(text);
        click(popupChild(android.widget.Button.class));
    }

    /** Opens the composer with the intent, types the text and publishes; waits until it closes. */
    private void publish(Intent intent, String text) throws Exception {
        SaveDynamicActivity save = open(SaveDynamicActivity.class, intent);
        ((EditText) save.findViewById(R.id.et_text)).setText(text);
        click(save.findViewById(R.id.btn_confirm));
        TestSupport.idleUntil(save::isFinishing);
        for (ActivityController<?> c : opened) {
            // tearDown will try this controller again and ignore the exception.
            if (c.get() == save) c.pause().stop().destroy(); // as Android does after finish
        }
    }

    /** Opens "who can see" from the composer and taps a row. */
    private ShareToActivity shareTo(SaveDynamicActivity save, int row) {
        click(save.findViewById(R.id.rl_share_to));
        ShareToActivity shareTo = open(ShareToActivity.class, shadowOf(save).getNextStartedActivityForResult().intent);
        ListView rows = shareTo.findViewById(R.id.listview);
        // The row view is built fresh from the adapter for the click.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, 0);
        return shareTo;
    }

    private void confirmShareTo(SaveDynamicActivity save, ShareToActivity shareTo) {
        click(shareTo.findViewById(R.id.btn_confirm));
        // The request intent names ShareToActivity, so the composer takes the result as the
        // visibility answer.
        Intent request = new Intent(save, ShareToActivity.class);
        shadowOf(save).receiveResult(request, Activity.RESULT_OK, shadowOf(shareTo).getResultIntent());
    }

    /** The texts shown under a view, joined with "|". */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        // A "|" follows every non-empty text, including the last one.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static TextView find(View v, String text) {
        // isShown requires the view and all its ancestors to be visible, so texts on hidden pages
        // don't match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
