/*
 * Drives the app's visitor screens under Robolectric against a test backend whose visitor records
 * the tests read and change directly: registering through the form, the paged and filtered
 * my-visitors list, the detail screen, repeating a past visit and sharing the QR code card. Each
 * test starts signed in. It opens a screen through that screen's own static start helper from a
 * blank caller activity, then launches the Intent the helper recorded. It works views by id and
 * idles the main looper until the backend records and the UI agree. Every launched activity is
 * tracked so tearDown can destroy whatever a test left open.
 */
package com.aldemex.msedu;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aldemex.msedu.model.bean.event.ScheduleUpdateEvent;
import com.aldemex.msedu.model.bean.response.MyVisitorBean;
import com.aldemex.msedu.ui.activity.visitor.VisitorDetailActivity;
import com.aldemex.msedu.ui.activity.visitor.VisitorRegisterActivity;
import com.aldemex.msedu.ui.fragment.vistor.VisitorMyFragment;
import com.aldemex.msedu.ui.fragment.vistor.VisitorRegisterFragment;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.Req;
import standin.backend.VisitorRoutes;
import standin.backend.VisitorRoutes.Visitor;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visitors: register with a QR code, my visitors, detail, re-invite, share the code card. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {
    /**
     * The two storage permissions in the order the finish button is expected to request them;
     * assertArrayEquals also checks the order.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    /**
     * Every controller made by launch, kept so tearDown and close can drive each activity through
     * the rest of its lifecycle.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Application app;
    private VisitorRoutes routes;
    /**
     * A plain Activity that only serves as the context for the screens' static start helpers; its
     * shadow records each Intent they start, which open and detail then launch.
     */
    private Activity caller;

    /** Hears what the register screen posts to the schedule list. */
    public static class ScheduleEvents {
        /**
         * ScheduleUpdateEvent posts heard while registered; the register test expects exactly one
         * for one submitted visitor.
         */
        int count;

        /**
         * EventBus finds subscriber methods through this annotation and requires them to be
         * public.
         */
        @Subscribe
        public void on(ScheduleUpdateEvent event) {
            count++;
        }
    }

    /**
     * Every test begins signed in as the teacher account with the caller launched; tests that need
     * another account sign in again before opening any visitor screen.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn("teacher");
        // The backend's live visitor list: tests seed, inspect and edit routes.visitors directly,
        // so list requests made afterwards see the changes.
        routes = TestSupport.backend().area(VisitorRoutes.class);
        caller = launch(Activity.class, null);
    }

    @After
    public void tearDown() {
        // Drains queued main-looper tasks first, so none of them runs after its activity has been
        // destroyed.
        shadowOf(getMainLooper()).idle();
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    private void close(Activity a) {
        for (ActivityController<?> c : started) {
            if (c.get() == a) {
                // Destroys one activity mid-test so the next screen opened starts fresh; removing
                // the controller keeps tearDown from destroying it a second time.
                c.pause().stop().destroy();
                started.remove(c);
                // Returning at once after remove matters: continuing the for-each over the
                // modified list would throw ConcurrentModificationException.
                return;
            }
        }
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so views are laid out and
        // fragments attached when it returns; intent may be null, as it is for the caller.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The visitor screen as the Services tab (false) or the Me tab (true) opens it. */
    private VisitorRegisterActivity open(boolean myVisitors) {
        // start only builds an Intent and starts it from caller; nothing runs until the recorded
        // Intent is launched, and getNextStartedActivity consumes it so the next call sees a fresh
        // one.
        VisitorRegisterActivity.start(caller, myVisitors);
        return launch(VisitorRegisterActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    private VisitorDetailActivity detail(Visitor v, boolean fromPush) throws Exception {
        VisitorDetailActivity.start(caller, v.id, fromPush);
        final VisitorDetailActivity d = launch(VisitorDetailActivity.class, shadowOf(caller).getNextStartedActivity());
        // The registrant's name is the field the wait treats as the sign that the detail request
        // has answered and the screen is filled.
        TestSupport.idleUntil(() -> text(d.findViewById(R.id.tv_register_name)).length() > 0);
        return d;
    }

    private static View page(VisitorRegisterActivity a, Class<?> type) {
        // The register and my-visitors fragments both live in the activity's pager, so the one
        // wanted is picked by class; if none matches, the AssertionError names that class.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    /** A tap, then the main looper runs (ButterKnife's click guard re-opens there). */
    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private static String toast() {
        // Returns the most recent toast, which stays the same until another appears, so a check
        // after an action that shows none reads an older message.
        return ShadowToast.getTextOfLatestToast();
    }

    private PopupWindow latest() {
        // Null before any popup has been shown; a dismissed popup is still returned, which is why
        // popup() checks isShowing.
        return shadowOf(app).getLatestPopupWindow();
    }

    private View popup() {
        PopupWindow p = latest();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** Lays the list out (as a frame would) and returns the row at position. */
    private static View row(RecyclerView rv, int position) {
        // Robolectric draws no frames, so the RecyclerView binds no rows until it is measured and
        // laid out by hand at a 720x1280 size; scrolling first puts the wanted row inside that
        // window.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Laying out the last row is also what lets the list's load-more logic see the end and ask
        // for the next page, which the paging tests rely on.
        rv.layout(0, 0, 720, 1280);
        // Null, and so a NullPointerException, if the row is still not bound after layout.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<MyVisitorBean.ListBean> listed(VisitorRegisterActivity a) {
        // The adapter's backing list, holding every row loaded so far across all pages; the cast
        // expects a BaseQuickAdapter.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<MyVisitorBean.ListBean, ?>)
                ((RecyclerView) page(a, VisitorMyFragment.class).findViewById(R.id.rv_my_visitor)).getAdapter()).getData();
    }

    /**
     * Backend records hosted by userId in backend order, with status -1 meaning any status; tests
     * use these indexes as list positions, so they expect the list to keep the backend's order.
     */
    private List<Visitor> hostsVisitors(String userId, int status) {
        List<Visitor> out = new ArrayList<>();
        for (Visitor v : routes.visitors) {
            if (v.hostId.equals(userId) && (status == -1 || v.status == status)) {
                out.add(v);
            }
        }
        return out;
    }

    private Visitor seeded(String name) {
        // First record with that name; an AssertionError if the seed has none.
        for (Visitor v : routes.visitors) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        throw new AssertionError(name);
    }

    /** The text of the QR code that the popup shows. */
    private static String qrText(View popup) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row (stride equal to the width) into one array, the layout
        // RGBLuminanceSource takes; decode throws if it finds no QR code, which fails the test.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** Opens a time picker on the register form and picks day (0 today), hour and minute. */
    private static void pick(View form, int rowId, int day, int hour, int minute) throws InterruptedException {
        Thread.sleep(1001); // the pickers' fast-click guard reads the wall clock
        // The tap opens the time dialog, which ShadowDialog.getLatestDialog then returns.
        click(form.findViewById(rowId));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each container holds its WheelPicker as child 0, in date, hour, minute order. Setting
        // positions calls no listener, so the form can only get the values from the wheels once
        // sure is tapped.
        int[] containers = {R.id.container_date, R.id.container_hour, R.id.container_minute};
        int[] positions = {day, hour, minute};
        for (int i = 0; i < 3; i++) {
            ((WheelPicker) ((ViewGroup) dialog.findViewById(containers[i])).getChildAt(0)).setSelectedItemPosition(positions[i]);
        }
        click(dialog.findViewById(R.id.tv_sure));
    }

    private List<String> requests(String path, String userId) {
        List<String> out = new ArrayList<>();
        for (Req r : TestSupport.backend().requests()) {
            // Requests without a signed-in user are skipped; results keep the backend's recording
            // order, which the failed-page test indexes into.
            if (r.path.equals(path) && r.user != null && r.user.userId.equals(userId)) {
                out.add(r.field("data"));
            }
        }
        return out;
    }

    @Test
    public void registerAsksForStorageShowsTheCodeThenMyVisitorsAndClearsTheForm() throws Exception {
        VisitorRegisterActivity a = open(false);
        View f = page(a, VisitorRegisterFragment.class);
        type(f, R.id.et_visitor_name, "钱伟");
        type(f, R.id.et_visitor_phone, "13700001234");
        type(f, R.id.et_visitor_num, "2");
        type(f, R.id.et_visitor_company, "示例科技");
        // The remarks row opens a popup editor whose sure button copies its text into
        // tv_marks_tip.
        click(f.findViewById(R.id.rl_marks));
        View remarks = popup();
        type(remarks, R.id.et_remarks, "送资料");
        click(remarks.findViewById(R.id.tv_sure));
        assertEquals("送资料", text(f.findViewById(R.id.tv_marks_tip)));
        SwitchButton special = f.findViewById(R.id.sb_special);
        // The special switch shows the plate section. Its container keeps one fixed first child,
        // so the first plate row added is child 1.
        special.setChecked(true);
        assertEquals(View.VISIBLE, f.findViewById(R.id.ln_car_num).getVisibility());
        click(f.findViewById(R.id.iv_add_car));
        ViewGroup plates = f.findViewById(R.id.ln_car_num_cotainer);
        type(plates.getChildAt(1), R.id.et_car_num, "粤B54321");
        // Registered just before submitting so the post after a successful create is counted, and
        // unregistered right after so it does not outlive the test on the process-wide default
        // bus.
        ScheduleEvents events = new ScheduleEvents();
        EventBus.getDefault().register(events);

        // Storage is not yet granted, so finish requests it instead of submitting. Robolectric
        // shows no prompt, so the test grants it in the shadow and delivers the result itself; 0
        // is PERMISSION_GRANTED.
        click(f.findViewById(R.id.btn_finish));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        shadowOf(app).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{0, 0});
        // Waits for two things: the new record first in the backend list, where the test expects
        // the create to put it, and the code popup showing.
        TestSupport.idleUntil(() -> routes.visitors.get(0).name.equals("钱伟") && latest().isShowing());
        EventBus.getDefault().unregister(events);

        Visitor v = routes.visitors.get(0);
        // The host comes from the signed-in account, not from the form.
        assertEquals("T-1001", v.hostId);
        assertEquals(Arrays.asList("13700001234", "示例科技", "送资料"), Arrays.asList(v.mobile, v.companyName, v.remark));
        assertEquals(2, v.visitorNum);
        // isVip 1 records that the special switch was on.
        assertEquals(1, v.isVip);
        assertEquals(Arrays.asList("粤B54321"), v.plateNum);
        // No time was picked, so these are the form's defaults: a start later than this moment but
        // at most an hour ahead, and a visit of two hours (7,200,000 ms).
        long now = System.currentTimeMillis();
        assertTrue(v.startTime > now && v.startTime <= now + 3600_000L);
        assertEquals(7200_000L, v.endTime - v.startTime);
        View code = popup();
        // The QR image in the popup must encode exactly the backend's URL for this visitor.
        assertEquals(routes.url(v), qrText(code));
        assertEquals(1, events.count);
        // A successful submit resets the form: empty name, the remarks hint again, only the fixed
        // child among the plates, and the switch off.
        assertEquals("", text(f.findViewById(R.id.et_visitor_name)));
        assertEquals(app.getString(R.string.msedu_visitor_remarks_tip), text(f.findViewById(R.id.tv_marks_tip)));
        assertEquals(1, plates.getChildCount());
        assertFalse(special.isChecked());
        // The my-visitors list reloads with the new visitor first.
        TestSupport.idleUntil(() -> !listed(a).isEmpty() && listed(a).get(0).getId().equals(v.id));

        latest().dismiss();
        // Once the popup is dismissed, the pager must be on page 1, the my-visitors page.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void myVisitorsListsTheHostsVisitorsOpensADetailAndShowsTheCode() throws Exception {
        VisitorRegisterActivity a = open(true);
        // Opened as from the Me tab, the pager starts on page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        TestSupport.idleUntil(() -> !listed(a).isEmpty());
        List<Visitor> mine = hostsVisitors("T-1001", -1);
        // The list must hold every one of this host's records, whatever their status, so the
        // initial filter removes none.
        assertEquals(mine.size(), listed(a).size());
        Visitor v = seeded("赵强");
        // The row position is the record's index among the host's records, which depends on the
        // list keeping backend order.
        int at = mine.indexOf(v);
        View row = row((RecyclerView) page(a, VisitorMyFragment.class).findViewById(R.id.rv_my_visitor), at);
        assertEquals("赵强", text(row.findViewById(R.id.tv_visitor_name)));
        assertEquals(app.getString(R.string.msedu_visitor_un_arrived), text(row.findViewById(R.id.tv_visit_status)));
        // The company line joins the visitor count, the people label and the company name, with "
        // | " before the name.
        assertEquals("2" + app.getString(R.string.msedu_people) + " | 示例教育科技有限公司", text(row.findViewById(R.id.tv_company)));

        click(row);
        // Tapping a row starts the detail screen with the visitor id under EXTRA_ID; the test
        // checks only that Intent and does not launch it.
        Intent toDetail = shadowOf(a).getNextStartedActivity();
        assertEquals(VisitorDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(v.id, toDetail.getStringExtra("EXTRA_ID"));

        click(row.findViewById(R.id.btn_code));
        // The wait looks for the QR view because latest() may still be null or an earlier popup
        // that has none.
        TestSupport.idleUntil(() -> latest() != null && latest().getContentView()
                .findViewById(R.id.iv_qr_code) != null);
        assertEquals(routes.url(v), qrText(popup()));
    }

    @Test
    public void detailShowsTheVisitAndItsHostDialsEitherAndShowsTheCode() throws Exception {
        Visitor v = seeded("赵强");
        VisitorDetailActivity d = detail(v, false);
        // The name line adds the visitor count and the people label in parentheses, after two
        // spaces.
        assertEquals("赵强  (2" + app.getString(R.string.msedu_people_text) + ")", text(d.findViewById(R.id.tv_visitor_name)));
        assertEquals("13900001111", text(d.findViewById(R.id.tv_visitor_phone)));
        assertEquals("示例教育科技有限公司", text(d.findViewById(R.id.tv_visitor_company)));
        assertEquals("粤B12345", text(d.findViewById(R.id.tv_visitor_carNum)));
        assertEquals("参观实验室", text(d.findViewById(R.id.tv_visitor_remarks)));
        assertEquals(app.getString(R.string.msedu_visitor_un_arrived), text(d.findViewById(R.id.tv_visit_status)));
        // Only hour and minute of the seeded start and end are shown.
        assertEquals("10:00", text(d.findViewById(R.id.tv_start_time)));
        assertEquals("12:00", text(d.findViewById(R.id.tv_end_time)));
        assertEquals("王老师", text(d.findViewById(R.id.tv_register_name)));
        assertEquals("13800001001", text(d.findViewById(R.id.tv_register_phone)));

        // Each phone tap starts ACTION_DIAL with a tel: URI, which opens the dialler with the
        // number but places no call.
        click(d.findViewById(R.id.tv_visitor_phone));
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13900001111"), dial.getData());
        click(d.findViewById(R.id.tv_register_phone));
        assertEquals(Uri.parse("tel:13800001001"), shadowOf(d).getNextStartedActivity().getData());

        click(d.findViewById(R.id.tv_code));
        TestSupport.idleUntil(() -> latest() != null
                && latest().getContentView().findViewById(R.id.iv_qr_code) != null);
        assertEquals(routes.url(v), qrText(popup()));
    }

    @Test
    public void repeatFromTheListOrAPushedDetailFillsTheRegisterForm() throws Exception {
        VisitorRegisterActivity a = open(true);
        TestSupport.idleUntil(() -> !listed(a).isEmpty());
        Visitor v = seeded("赵强");
        View row = row((RecyclerView) page(a, VisitorMyFragment.class).findViewById(R.id.rv_my_visitor),
                hostsVisitors("T-1001", -1).indexOf(v));
        // Repeat switches the pager to page 0 and copies the record into the register form,
        // including the special state and one plate row per plate.
        click(row.findViewById(R.id.btn_repeat));
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        View f = page(a, VisitorRegisterFragment.class);
        assertEquals(Arrays.asList("赵强", "13900001111", "2", "示例教育科技有限公司"), Arrays.asList(text(f.findViewById(R.id.et_visitor_name)),
                text(f.findViewById(R.id.et_visitor_phone)), text(f.findViewById(R.id.et_visitor_num)), text(f.findViewById(R.id.et_visitor_company))));
        assertTrue(((SwitchButton) f.findViewById(R.id.sb_special)).isChecked());
        ViewGroup plates = f.findViewById(R.id.ln_car_num_cotainer);
        // Two children: the fixed one plus one plate row.
        assertEquals(2, plates.getChildCount());
        assertEquals("粤B12345", text(plates.getChildAt(1).findViewById(R.id.et_car_num)));
        // Closed so the push path below gets a fresh register screen rather than this one.
        close(a);

        // A detail opened from a push starts a new register screen and fills it 600 ms later.
        VisitorDetailActivity d = detail(seeded("孙丽"), true);
        click(d.findViewById(R.id.tv_repeat));
        Intent toRegister = shadowOf(d).getNextStartedActivity();
        VisitorRegisterActivity b = launch(VisitorRegisterActivity.class, toRegister);
        // Advances the looper clock 600 ms so the delayed fill runs; checking before that would
        // find an empty form.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(d.isFinishing());
        View g = page(b, VisitorRegisterFragment.class);
        assertEquals("孙丽", text(g.findViewById(R.id.et_visitor_name)));
        // This second seeded visitor is not special, so the switch stays off.
        assertFalse(((SwitchButton) g.findViewById(R.id.sb_special)).isChecked());
    }

    @Test
    public void theCodeCardGoesToWeChatAndWithoutQqTheToastSaysSo() throws Exception {
        VisitorDetailActivity d = detail(seeded("赵强"), false);
        click(d.findViewById(R.id.tv_code));
        TestSupport.idleUntil(() -> latest() != null
                && latest().getContentView().findViewById(R.id.ln_qq) != null);
        View code = popup();
        // No QQ package is installed on the test device, so the tap must only toast and start
        // nothing, which means the screen checks for the app before it shares.
        click(code.findViewById(R.id.ln_qq));
        assertEquals(app.getString(R.string.msedu_QQ_install_tip), toast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package under WeChat's name lets that same check pass for WeChat.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        click(code.findViewById(R.id.ln_wechat));
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mm", shared.getPackage());
        // The stream is a file URI for the card image written to disk; a non-zero length shows it
        // was saved.
        File card = new File(((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(card.length() > 0);
        assertEquals(app.getString(R.string.msedu_share_success), toast());
    }

    @Test
    public void theFormChecksEachFieldInTurnAndTheVisitTimes() throws Exception {
        // Granted up front so finish never stops at the permission request and each tap reaches
        // the field checks.
        shadowOf(app).grantPermissions(STORAGE);
        VisitorRegisterActivity a = open(false);
        View f = page(a, VisitorRegisterFragment.class);
        // The create requests made so far; the last assertion uses it to prove no tap below
        // submitted.
        int sent = requests("/visitor/create", "T-1001").size();
        int[] fields = {R.id.et_visitor_name, R.id.et_visitor_phone, R.id.et_visitor_num, R.id.et_visitor_num, R.id.et_visitor_company};
        String[] values = {"吴敏", "13700005678", "0", "3", "示例公司"};
        int[] tips = {R.string.msedu_fill_name_tip, R.string.msedu_fill_phone_tip, R.string.msedu_fill_visitor_num_tip,
                R.string.msedu_fill_visitor_num_tip, R.string.msedu_fill_company_tip};
        // Each round taps finish with the fields filled so far, expects the tip for the first bad
        // one, then fills it. The count comes up twice: round 2 finds it empty and types 0, round
        // 3 rejects 0 with the same tip and types 3, and round 4 asks for the company.
        for (int i = 0; i < fields.length; i++) {
            click(f.findViewById(R.id.btn_finish));
            assertEquals(app.getString(tips[i]), toast());
            type(f, fields[i], values[i]);
        }
        String startTime = text(f.findViewById(R.id.tv_start_time));
        // Day 0 at 00:00 is today's midnight, already past, so it is refused with the time-over
        // tip and the start shown does not change.
        pick(f, R.id.ln_startTime, 0, 0, 0);
        assertEquals(app.getString(R.string.msedu_time_over_tip), toast());
        assertEquals(startTime, text(f.findViewById(R.id.tv_start_time)));

        // Day 1 at 10:00 is accepted, and the end follows two hours later, at 12:00 on the same
        // date.
        pick(f, R.id.ln_startTime, 1, 10, 0);
        assertEquals("10:00", text(f.findViewById(R.id.tv_start_time)));
        assertEquals("12:00", text(f.findViewById(R.id.tv_end_time)));
        assertEquals(text(f.findViewById(R.id.tv_start_date)), text(f.findViewById(R.id.tv_end_date)));
        // An end on day 1 earlier than the 10:00 start is refused with its tip, the end stays
        // 12:00, and no create request was sent.
        pick(f, R.id.ln_endTime, 1, 9, 30);
        assertEquals(app.getString(R.string.msedu_add_unnormal_time_select_tip), toast());
        assertEquals("12:00", text(f.findViewById(R.id.tv_end_time)));
        assertEquals(sent, requests("/visitor/create", "T-1001").size());
    }

    @Test
    public void plateRowsStopAtFive() {
        View f = page(open(false), VisitorRegisterFragment.class);
        ((SwitchButton) f.findViewById(R.id.sb_special)).setChecked(true);
        // Six taps on add: the first five each add a plate row and the sixth only shows the limit
        // toast, leaving the fixed child plus five rows.
        for (int i = 0; i < 6; i++) {
            click(f.findViewById(R.id.iv_add_car));
        }
        assertEquals(1 + 5, ((ViewGroup) f.findViewById(R.id.ln_car_num_cotainer)).getChildCount());
        assertEquals(app.getString(R.string.msedu_car_num_max), toast());
    }

    @Test
    public void theStatusFilterListsOnlyThatStatus() throws Exception {
        VisitorRegisterActivity a = open(true);
        TestSupport.idleUntil(() -> !listed(a).isEmpty());
        View my = page(a, VisitorMyFragment.class);
        click(my.findViewById(R.id.ln_select_status));
        // Opening the status chooser also shows a dim mask behind its popup.
        assertEquals(View.VISIBLE, my.findViewById(R.id.mask).getVisibility());
        // Row 2 of the chooser is the arrived status, as the label check confirms, and choosing it
        // hides the mask.
        click(row((RecyclerView) popup().findViewById(R.id.rv_visitor_status), 2));
        assertEquals(app.getString(R.string.msedu_visitor_has_arrived), text(my.findViewById(R.id.tv_status)));
        assertEquals(View.GONE, my.findViewById(R.id.mask).getVisibility());
        // Advances the looper 350 ms so work posted with a delay after the choice can run before
        // the wait below.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
        // Status 1 in the backend is the arrived status, so the list must shrink to exactly the
        // host's status-1 records.
        List<Visitor> arrived = hostsVisitors("T-1001", 1);
        TestSupport.idleUntil(() -> listed(a).size() == arrived.size());
        for (MyVisitorBean.ListBean b : listed(a)) {
            assertEquals(1, b.getStatus());
        }
    }

    /** Replaces the host's visitors with 访客0..访客11, one page and a short second page. */
    private void twelveVisitorsOf(String host) {
        // The host's seeded records go first so exactly twelve remain; the tests expect 10 rows
        // and then 12, so this is a full page followed by a page of two.
        routes.visitors.removeAll(hostsVisitors(host, -1));
        for (int i = 0; i < 12; i++) {
            Visitor v = new Visitor();
            // The ids include the host, so two hosts' sets never collide.
            v.id = "V-" + host + "-" + i;
            v.hostId = host;
            v.name = "访客" + i;
            v.companyName = "示例";
            routes.visitors.add(v);
        }
    }

    @Test
    public void pagingStopsAfterAShortPage() throws Exception {
        // Signs in again as the parent account, which these records treat as host P-3001,
        // replacing the teacher sign-in from setUp.
        TestSupport.signIn("parent");
        twelveVisitorsOf("P-3001");
        VisitorRegisterActivity a = open(true);
        TestSupport.idleUntil(() -> listed(a).size() == 10);
        RecyclerView rv = page(a, VisitorMyFragment.class).findViewById(R.id.rv_my_visitor);
        // Laying out the last row reaches the end of the list and starts the request for page 2.
        row(rv, rv.getAdapter().getItemCount() - 1);
        TestSupport.idleUntil(() -> listed(a).size() == 12);
        // Reaching the end again after the short page must send no third request.
        row(rv, rv.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        Thread.sleep(300); // room for a wrongful third page to go out
        List<String> asked = requests("/visitor/list", "P-3001");
        // Exactly two list requests, and the second asks for currentPage 2, so pages are counted
        // from 1.
        assertEquals(2, asked.size());
        assertEquals(2, new JsonParser().parse(asked.get(1)).getAsJsonObject().get("currentPage").getAsInt());
        // Rows keep backend order across pages: index 11 is the twelfth record.
        assertEquals("访客11", listed(a).get(11).getName());
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        // Student account, which these records treat as host S-2001.
        TestSupport.signIn("student");
        twelveVisitorsOf("S-2001");
        VisitorRegisterActivity a = open(true);
        TestSupport.idleUntil(() -> listed(a).size() == 10);
        Visitor broken = new Visitor(); // no host: the list route fails (HTTP 500)
        broken.id = "V-X";
        // Added after page 1 has loaded, so only the next list request fails.
        routes.visitors.add(broken);
        RecyclerView rv = page(a, VisitorMyFragment.class).findViewById(R.id.rv_my_visitor);
        row(rv, rv.getAdapter().getItemCount() - 1);
        // The failure shows the request-error toast and leaves a tap-to-retry footer as the last
        // row.
        TestSupport.idleUntil(() -> app.getString(R.string.msedu_request_error_text).equals(toast()));
        // Removed before retrying so the retry succeeds.
        routes.visitors.remove(broken);
        // The request count before the retry; the retry's request is the first one at this index.
        int asked = requests("/visitor/list", "S-2001").size();
        click(row(rv, rv.getAdapter().getItemCount() - 1)); // the failed footer: tap to retry
        row(rv, rv.getAdapter().getItemCount() - 1);
        TestSupport.idleUntil(() -> requests("/visitor/list", "S-2001").size() > asked);
        // The retry asks for page 2 again, not page 3, so a failed page does not advance the page
        // counter.
        assertEquals(2, new JsonParser().parse(requests("/visitor/list", "S-2001").get(asked)).getAsJsonObject().get("currentPage").getAsInt());
        // Both pages have now loaded: 12 rows, with the failing record gone.
        TestSupport.idleUntil(() -> listed(a).size() == 12);
    }
}
