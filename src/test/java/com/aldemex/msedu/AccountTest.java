/*
 * Robolectric tests that drive the account screens through their views against the backend from
 * TestSupport. Afterwards they check what the app stored in SPUtil, which activities it started,
 * the latest toast and what the backend's AccountRoutes area recorded. Each test signs in through
 * TestSupport or the login screen, builds activities with Robolectric, clicks views and waits with
 * TestSupport.idleUntil for asynchronous answers. A request count from asked(), taken before an
 * action, lets a wait tell a new request from an old one. setUp does not reset the account area,
 * so tests that change a password, an image, the newest-version map or a chat setting restore the
 * old value in a finally block.
 */
package com.aldemex.msedu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldemex.msedu.component.UpdateHelper;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.im.ui.ChatSettingActivity;
import com.aldemex.msedu.model.bean.WXTokenBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.activity.AboutUsActivity;
import com.aldemex.msedu.ui.activity.BindAccountActivity;
import com.aldemex.msedu.ui.activity.LanguageSettingActivity;
import com.aldemex.msedu.ui.activity.LoginActivity;
import com.aldemex.msedu.ui.activity.MainActivity;
import com.aldemex.msedu.ui.activity.ModifyPwdActivity;
import com.aldemex.msedu.ui.activity.ScanActivity;
import com.aldemex.msedu.ui.activity.SettingActivity;
import com.aldemex.msedu.ui.activity.UserInfoActivity;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.ui.activity.visitor.VisitorRegisterActivity;
import com.aldemex.msedu.utils.MD5Util;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.wxapi.WXEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hyphenate.chatuidemo.DemoHelper;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xuexiang.xupdate.XUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.AccountRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account features from the login screen and the Me tab: WeChat sign-in, logout, password, profile, settings,
 *  Wi-Fi sign-on, update check and QR scan. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;
    private StandInBackend backend;
    /**
     * The backend's account routes; tests seed and read its maps (wxBindings, wxTokens, avatars,
     * attendance, newest) directly.
     */
    private AccountRoutes accounts;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        accounts = backend.area(AccountRoutes.class);
        app = RuntimeEnvironment.getApplication();
    }

    /** The next started activity of this class (others started on the way are passed over). */
    private Intent started(Class<?> type) throws Exception {
        // A one-slot array, because the lambda below may only capture effectively final locals yet
        // must hand the match out.
        final Intent[] found = new Intent[1];
        TestSupport.idleUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other classes
            // are consumed here. If Login and then Main were started, started(Main) drops the
            // Login intent, and a later started(Login) would not see it.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Implicit intents such as a URL view have no component and are passed over.
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Holds the match only if the loop above saw one.
        return found[0];
    }

    private int asked(String path) {
        // Number of requests the backend has received for this path so far; tests read it before
        // an action and wait for it to grow.
        return backend.count(path);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits for the login screen to start, then checks that the session values were reset:
     * SECRET_KEY back to "test", and USER_ID and COMPANY_ID removed.
     */
    private void assertLoggedOut(boolean forced) throws Exception {
        started(LoginActivity.class);
        assertEquals("test", SPUtil.getString("SECRET_KEY"));
        assertNull(SPUtil.getString("USER_ID"));
        assertNull(SPUtil.getString("COMPANY_ID"));
        // Comparing two booleans checks both ways on one line. With forced true the latest toast
        // must be the forced-logout text; with forced false it must be anything else.
        assertEquals(forced, app.getString(R.string.msedu_logout_forced).equals(ShadowToast.getTextOfLatestToast()));
    }

    private LoginActivity loginWithPrivacy() {
        // setup() runs the activity through create, start and resume; the privacy box is checked
        // before any login button is tapped in these tests.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.btn_privacy_ck)).setChecked(true);
        return login;
    }

    /** The Me tab of a new main screen, once the profile header is filled. */
    private View mineTab(MainActivity main) throws Exception {
        ((RadioButton) main.findViewById(R.id.rb_5)).setChecked(true);
        // Fragment index 4 is taken as the Me tab that rb_5 shows.
        View mine = main.getSupportFragmentManager().getFragments().get(4).getView();
        // The header is filled only after the profile answer arrives, so the wait is on a
        // non-empty user name.
        TestSupport.idleUntil(() -> ((TextView) mine.findViewById(R.id.tv_user_name)).length() > 0);
        return mine;
    }

    @Test
    public void weChatSignInBindsTheAccountAndOpensMain() throws Exception {
        TestSupport.installWeChat();
        loginWithPrivacy().findViewById(R.id.tv_login_wx).performClick();
        // The first intent after the tap is the request to the other app. It is read directly
        // rather than through started(), which matches on class name.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        // The open id has no entry in wxBindings yet, so the app must go to the bind screen rather
        // than straight to main.
        TestSupport.weChatAgrees("o-wx-0001");
        Intent toBind = started(BindAccountActivity.class);
        assertEquals("o-wx-0001", SPUtil.getString("WX_OPEN_ID"));
        // Counted before the bind screen is built, so the wait below only passes on a userinfo
        // request this screen sent.
        int userInfoAsks = asked("/sns/userinfo");
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, toBind).setup().get();
        TestSupport.idleUntil(() -> asked("/sns/userinfo") > userInfoAsks);
        // The bind screen asks for the user's details with the token the login stored under
        // WX_TOKEN.
        assertEquals(SPUtil.getString("WX_TOKEN"), backend.last("/sns/userinfo").field("access_token"));
        type(bind, R.id.et_account, "student");
        type(bind, R.id.et_pwd, "123456");
        bind.findViewById(R.id.btn_bind).performClick();
        started(MainActivity.class);
        // Binding as "student" maps the open id to S-2001 on the backend. It also signs that user
        // in with the session key the backend issued and stores user type 1.
        assertEquals("S-2001", accounts.wxBindings.get("o-wx-0001"));
        assertEquals("S-2001", SPUtil.getString("USER_ID"));
        assertEquals(backend.sessions().get("S-2001"), SPUtil.getString("SECRET_KEY"));
        assertEquals(1, SPUtil.getInt("USER_TYPE"));
    }

    @Test
    public void storedWeChatTokensAreCheckedOrRefreshedThenTheBoundAccountSignsIn() throws Exception {
        // The open id is bound beforehand, so login can go to main without the bind screen.
        accounts.wxBindings.put("o-wx-0001", "T-1001");
        WXTokenBean token = TestSupport.storeWeChatTokens("o-wx-0001");

        loginWithPrivacy().findViewById(R.id.tv_login_wx).performClick();
        started(MainActivity.class);
        assertEquals("T-1001", SPUtil.getString("USER_ID"));
        // With a token the backend still knows, login only checks it through /sns/auth before
        // signing in.
        assertEquals(token.getAccess_token(), backend.last("/sns/auth").field("access_token"));

        // Signed out, and WeChat's access token has expired: the login refreshes it first.
        SPUtil.put("SECRET_KEY", "test");
        // Puts the stored session into the same signed-out shape that assertLoggedOut checks for.
        SPUtil.put("USER_ID", null);
        // Emptying wxTokens makes the backend forget every issued access token, so the check fails
        // and the login has to refresh. The next lines confirm a new token was stored and that the
        // backend maps it to the same open id.
        accounts.wxTokens.clear();
        loginWithPrivacy().findViewById(R.id.tv_login_wx).performClick();
        started(MainActivity.class);
        assertEquals("T-1001", SPUtil.getString("USER_ID"));
        assertNotEquals(token.getAccess_token(), SPUtil.getString("WX_TOKEN"));
        assertEquals("o-wx-0001", accounts.wxTokens.get(SPUtil.getString("WX_TOKEN")));
    }

    @Test
    public void weChatAnsweringWithAnotherErrorClosesItsEntryScreen() {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_SENT_FAILED is an error code other than success; the entry screen must finish on it.
        resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        assertTrue(TestSupport.weChatAnswers(resp, WXEntryActivity.class).isFinishing());
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndOpensLogin() throws Exception {
        TestSupport.signIn("teacher");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        assertLoggedOut(false);
        // The backend no longer holds a session for T-1001, so logout reached the server, not only
        // local storage.
        assertNull(backend.sessions().get("T-1001"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void conflictExtraLogsOutAtStartAndWhenItArrivesLater() throws Exception {
        TestSupport.signIn("teacher");
        // With the isConflict extra present at creation, the main screen logs out at once and
        // shows the forced toast.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isConflict", true)).setup();
        assertLoggedOut(true);

        TestSupport.signIn("teacher");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // When the same extra arrives later through onNewIntent, a dialog comes first; logout
        // happens only after its positive button.
        main.newIntent(new Intent(app, MainActivity.class).putExtra("isConflict", true));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.connect_conflict), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoggedOut(true);
    }

    @Test
    public void forcedLogoutsClearTheLoginAndOpenLoginSayingWhy() throws Exception {
        // 403: a newer sign-in elsewhere replaced the key this device holds.
        TestSupport.signIn("teacher");
        String replaced = SPUtil.getString("SECRET_KEY");
        TestSupport.signIn("teacher");
        // Two sign-ins as the same user, then the first key is put back. The device now holds a
        // key the backend replaced, so the password request below gets 403.
        SPUtil.put("SECRET_KEY", replaced);
        ModifyPwdActivity pwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // These values pass the local password rules, so the request actually goes out.
        typePasswords(pwd, "123456", "654321", "654321");
        assertLoggedOut(true);

        // -1001 from school-app.
        TestSupport.signIn("student");
        // A key the backend never issued; the profile request below is answered with -1001.
        SPUtil.put("SECRET_KEY", "unknown-key");
        Robolectric.buildActivity(SettingActivity.class).setup();
        // Both callbacks are empty, so the forced logout checked next cannot come from this
        // observer's own methods.
        RetrofitUtil.getInstance().getUserInfo(new SimpleObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
            }
        });
        assertLoggedOut(true);

        // Kicked by another device: MainActivity's extra.
        TestSupport.signIn("parent");
        // The kicked_by_another_device extra on the main screen's start intent has the same
        // forced-logout effect.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("kicked_by_another_device", true)).setup();
        assertLoggedOut(true);
    }

    /**
     * Fills the old, new and confirm fields, then taps complete. The same activity can be filled
     * again for the next case.
     */
    private static void typePasswords(ModifyPwdActivity pwd, String old, String now, String again) {
        type(pwd, R.id.et_old_pwd, old);
        type(pwd, R.id.et_new_pwd, now);
        type(pwd, R.id.et_confirm_new_pwd, again);
        pwd.findViewById(R.id.btn_complete).performClick();
    }

    @Test
    public void changePasswordFromSettingsStoresTheNewOne() throws Exception {
        TestSupport.signIn("parent");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_modify_pwd).performClick();
        // Settings starts the screen, which is then built from that exact intent.
        ModifyPwdActivity pwd = Robolectric.buildActivity(ModifyPwdActivity.class, started(ModifyPwdActivity.class)).setup().get();
        try {
            typePasswords(pwd, "123456", "654321", "654321");
            // The screen finishes only after the server accepts the change.
            TestSupport.idleUntil(pwd::isFinishing);
            assertEquals(app.getString(R.string.msedu_pwd_modify_ok), ShadowToast.getTextOfLatestToast());
            // The backend stores passwords as MD5, so the new one is compared as the MD5 of
            // 654321.
            assertEquals(MD5Util.md5("654321"), backend.user("P-3001").password);
        } finally {
            // Puts back the MD5 of 123456, the password the other parent test types as the old
            // one.
            backend.user("P-3001").password = MD5Util.md5("123456");
        }
    }

    @Test
    public void passwordRulesRefuseBeforeSendingAndWrongOldPasswordShowsWhy() throws Exception {
        TestSupport.signIn("parent");
        ModifyPwdActivity pwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        int sent = asked("/api/user/ModifyPassword");
        // Each row holds the old password, the new one, the confirmation and the expected toast.
        // Lengths 5 and 13 are refused for both old and new passwords while 6 is accepted, and a
        // confirmation differing in one digit is refused.
        String[][] refused = {
                {"123456", "654321", "654320", app.getString(R.string.msedu_pwd_not_consistent)},
                {"12345", "654321", "654321", app.getString(R.string.msedu_old_pwd_error)},
                {"1234567890123", "654321", "654321", app.getString(R.string.msedu_old_pwd_error)},
                {"123456", "65432", "65432", app.getString(R.string.msedu_pwd_regular)},
                {"123456", "6543210987654", "6543210987654", app.getString(R.string.msedu_pwd_regular)}};
        for (String[] c : refused) {
            typePasswords(pwd, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // An unchanged request count shows all five cases were refused on the device without
        // calling the server.
        assertEquals(sent, asked("/api/user/ModifyPassword"));

        // 111111 passes the local rules but is not the stored password. The expected toast is a
        // literal rather than a resource string, and the screen must stay open.
        typePasswords(pwd, "111111", "654321", "654321");
        TestSupport.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());
        assertEquals(MD5Util.md5("123456"), backend.user("P-3001").password);
    }

    @Test
    public void profileHeaderPersonalInfoAndANewAvatar() throws Exception {
        TestSupport.signIn("teacher");
        // The language setting is Chinese, so the header and info screen show the literals
        // compared below.
        SPUtil.put("CURRENT_APP_LANGUAGE", "cn");
        String image = backend.user("T-1001").image;
        View mine = mineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("王老师", ((TextView) mine.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("教师", ((TextView) mine.findViewById(R.id.tv_user_type)).getText().toString());
        assertEquals("示例实验学校", ((TextView) mine.findViewById(R.id.tv_user_school)).getText().toString());

        mine.findViewById(R.id.rl_mine_info).performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, started(UserInfoActivity.class)).setup().get();
        // The phone number is shown with its middle four digits masked: 138****1001.
        assertEquals("138****1001", ((TextView) info.findViewById(R.id.tv_user_phone)).getText().toString());
        assertEquals("教师", ((TextView) info.findViewById(R.id.tv_user_type)).getText().toString());
        // The camera-related permissions are granted up front, so the avatar picker runs without a
        // permission request.
        shadowOf(app).grantPermissions(BaseActivity.camera_permissions);
        try {
            // An empty picture is refused: no success, no new avatar.
            int uploads = asked("/api/user/ModifyAvatar");
            pickPicture(info, new byte[0]);
            // This wait only proves the upload was sent. A missing success toast cannot be waited
            // for, so a short real sleep and a looper idle let the answer land before the negative
            // checks.
            TestSupport.idleUntil(() -> asked("/api/user/ModifyAvatar") > uploads);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotEquals(app.getString(R.string.msedu_modify_logo_success), ShadowToast.getTextOfLatestToast());
            assertEquals(image, backend.user("T-1001").image);

            // Six non-empty bytes, which the backend must keep verbatim as the new avatar.
            byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4};
            pickPicture(info, picture);
            TestSupport.idleUntil(() -> app.getString(R.string.msedu_modify_logo_success).equals(ShadowToast.getTextOfLatestToast()));
            assertArrayEquals(picture, accounts.avatars.get("T-1001"));
            // The Me tab heard of the new avatar and hands it on.
            mine.findViewById(R.id.rl_mine_info).performClick();
            // The Me tab passes its current avatar URL on as user_logo, which must equal the image
            // the backend now holds.
            assertEquals(backend.user("T-1001").image, started(UserInfoActivity.class).getStringExtra("user_logo"));
        } finally {
            // Restores the image URL the user had before the test.
            backend.user("T-1001").image = image;
        }
    }

    /** Avatar → album → the device's gallery returns a picture. */
    private void pickPicture(UserInfoActivity info, byte[] picture) {
        // Opens the avatar popup and taps its album button, expecting the gallery to be started
        // for result with request code 188.
        info.findViewById(R.id.rl_user_icon).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(188, gallery.requestCode);
        // The path ends in the byte count (0 or 6 above), so each call registers its stream under
        // its own URI.
        Uri uri = Uri.parse("content://gallery.example/pictures/" + picture.length);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        // Robolectric does not deliver results by itself, so the gallery's answer is handed to the
        // activity here.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void meTabServicesHelpPrivacyAndAbout() throws Exception {
        TestSupport.signIn("student");
        SPUtil.put("CURRENT_APP_LANGUAGE", "en");
        View mine = mineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView options = mine.findViewById(R.id.rv_option);
        // Both the adapter count and the laid-out children are awaited, since getChildAt needs
        // real rows to click.
        TestSupport.idleUntil(() -> options.getAdapter().getItemCount() == 2 && options.getChildCount() == 2);
        options.getChildAt(0).performClick();
        assertEquals(Constants.getWebUrl("http://portal.example/UI/Score.aspx"),
                started(WebViewActivity.class).getStringExtra("page_url"));
        options.getChildAt(1).performClick();
        started(VisitorRegisterActivity.class);

        mine.findViewById(R.id.ln_help).performClick();
        // The help URL carries the current session key and lan=en, the language set above.
        assertEquals("http://portal.example/UI/Help/HelpAndFeedback.aspx?secretKey=" + SPUtil.getString("SECRET_KEY") + "&lan=en",
                started(WebViewActivity.class).getStringExtra("page_url"));
        mine.findViewById(R.id.privacy_services).performClick();
        Intent privacy = started(WebViewActivity.class);
        assertEquals("http://portal.example/uk.html", privacy.getStringExtra("page_url"));
        // The privacy page is opened with type 1.
        assertEquals(1, privacy.getIntExtra("type", 0));
        mine.findViewById(R.id.ln_about).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, started(AboutUsActivity.class)).setup().get();
        assertEquals(app.getString(R.string.msedu_app_name) + " V1.5.2", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void languageSwitchShowsTheScreensInTheChosenLanguage() throws Exception {
        TestSupport.signIn("teacher");
        SPUtil.put("CURRENT_APP_LANGUAGE", "cn");
        // Expected logout label on each pass. At i=0 the screen is Chinese, Chinese is checked,
        // and English (choice[0]) is picked. At i=1 it is English, English is checked, and Chinese
        // is picked. At i=2, equal to choice.length, the check confirms Chinese is back and the
        // loop ends.
        String[] shown = {"退出登录", "Log out", "退出登录"};
        int[] choice = {R.id.rb_english, R.id.rb_chinese};
        for (int i = 0; ; i++) {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(shown[i], ((TextView) settings.findViewById(R.id.tv_logout)).getText().toString());
            if (i == choice.length) {
                break;
            }
            settings.findViewById(R.id.tv_change_language).performClick();
            Activity language = Robolectric.buildActivity(LanguageSettingActivity.class, started(LanguageSettingActivity.class)).setup().get();
            // The radio of the current language, the other entry of choice, is checked when the
            // screen opens.
            assertTrue(((RadioButton) language.findViewById(choice[1 - i])).isChecked());
            language.findViewById(choice[i]).performClick();
            assertEquals(i == 0 ? "en" : "cn", SPUtil.getString("CURRENT_APP_LANGUAGE"));
            // Switching finishes the settings screen and restarts main, so the next pass builds a
            // fresh settings screen.
            assertTrue(settings.isFinishing());
            started(MainActivity.class);
        }
    }

    @Test
    public void chatSettingsAreKeptAndClearCacheEmptiesTheCache() throws Exception {
        TestSupport.signIn("teacher");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_chat).performClick();
        Intent toChat = started(ChatSettingActivity.class);
        Activity chat = Robolectric.buildActivity(ChatSettingActivity.class, toChat).setup().get();
        try {
            chat.findViewById(R.id.sb_sound).performClick();
            // Sound is stored in the DemoHelper singleton; a rebuilt chat screen shows it off
            // while notify stays on.
            assertFalse(DemoHelper.getInstance().isSoundEnabled());
            chat = Robolectric.buildActivity(ChatSettingActivity.class, toChat).setup().get();
            assertFalse(((android.widget.CompoundButton) chat.findViewById(R.id.sb_sound)).isChecked());
            assertTrue(((android.widget.CompoundButton) chat.findViewById(R.id.sb_notify)).isChecked());
        } finally {
            // Turns sound back on in the shared singleton for later tests.
            DemoHelper.getInstance().setSoundEnabled(true);
        }

        File junk = new File(app.getCacheDir(), "junk.tmp");
        new FileOutputStream(junk).close();
        settings.findViewById(R.id.tv_clear_cache).performClick();
        // The file is gone right after the tap, but the toast appears only after 1300 ms of looper
        // time.
        assertFalse(junk.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(app.getString(R.string.msedu_clear_cache_ok), ShadowToast.getTextOfLatestToast());
    }

    private void wifiState(int state) {
        // Sent as a broadcast and the looper idled, so registered receivers run before the caller
        // checks state.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiSignOnAfterLoginAndWhenWifiComesBack() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("School-Staff");
        shadowOf(info).setBSSID("a4:56:02:11:22:33");
        shadowOf(info).setNetworkId(3);
        // A connected network with a known SSID and BSSID for the sign-on to report.
        shadowOf(wifi).setConnectionInfo(info);
        // Index of the attendance entry this login will add.
        int before = accounts.attendance.size();
        LoginActivity login = loginWithPrivacy();
        type(login, R.id.et_account, "teacher");
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.idleUntil(() -> SPUtil.getBoolean("WIFI_SIGN_ON_OK"));
        Map<String, String> sign = accounts.attendance.get(before);
        assertEquals("T-1001", sign.get("user_id"));
        assertEquals("C-0001", sign.get("company_id"));
        assertEquals("a4:56:02:11:22:33", sign.get("wifi_mac"));
        // The name is only checked to contain the SSID.
        assertTrue(sign.get("wifi_name").contains("School-Staff"));

        // Wi-Fi goes off and on again while a screen is open: a new sign-on 3 s later.
        Robolectric.buildActivity(SettingActivity.class).setup();
        // Turning Wi-Fi off clears the sign-on flag.
        wifiState(WifiManager.WIFI_STATE_DISABLED);
        assertFalse(SPUtil.getBoolean("WIFI_SIGN_ON_OK"));
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        // A new sign-on is expected 3 s after Wi-Fi returns. Together with the login's, this makes
        // before + 2 entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.idleUntil(() -> SPUtil.getBoolean("WIFI_SIGN_ON_OK"));
        assertEquals(before + 2, accounts.attendance.size());
    }

    /** Asks for an update as App.onCreate does; waits until the answer is read. */
    private void checkForUpdate(List<String> log) throws Exception {
        // The check App.onCreate started may still be out: ask again until the checker takes this one.
        TestSupport.idleUntil(() -> {
            // Cleared on each try, so the "checking" match must come from this call and not from
            // the check App.onCreate started.
            log.clear();
            UpdateHelper.getInstance().check(app);
            return log.stream().anyMatch(m -> m.startsWith("checking"));
        });
        // The answer counts as read once the checker logs a line starting with "installed".
        TestSupport.idleUntil(() -> log.stream().anyMatch(m -> m.startsWith("installed")));
    }

    @Test
    public void updateIsOfferedOnlyWhenTheServerHasANewerVersion() throws Exception {
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        // XUpdate's log messages are the only sign here of how far a check got.
        XUpdate.get().setILogger((priority, tag, msg, tr) -> log.add(msg));
        Robolectric.buildActivity(SettingActivity.class).setup();
        checkForUpdate(log);
        // The backend's newest version is not newer than the installed one, so no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A copy used to restore the map in the finally block.
        Map<String, Object> same = new HashMap<>(accounts.newest);
        try {
            // A higher versionCode makes the server's version newer. The dialog must show
            // versionName as its title and updateContent as its message.
            accounts.newest.put("versionCode", 31002);
            accounts.newest.put("versionName", "1.5.3");
            accounts.newest.put("updateContent", "修复已知问题");
            accounts.newest.put("downloadUrl", "http://download.example/msedu-1.5.3.apk");
            checkForUpdate(log);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("1.5.3", shadowOf(offer).getTitle().toString());
            assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Accepting starts an intent whose data is the download URL.
            assertEquals(Uri.parse("http://download.example/msedu-1.5.3.apk"), shadowOf(app).getNextStartedActivity().getData());
        } finally {
            accounts.newest.putAll(same);
        }
    }

    @Test
    public void scanFromTheMeTabOpensTheScannedPage() throws Exception {
        TestSupport.signIn("teacher");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        // With camera permission granted, the scan row starts ScanActivity for result straight
        // away.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        mine.findViewById(R.id.ln_scan_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        // Builds the result intent the way the scanner library's CaptureManager does for a QR code
        // holding that URL.
        Intent result = CaptureManager.resultIntent(new BarcodeResult(
                new Result("http://a.example/notice?id=7", null, null, BarcodeFormat.QR_CODE), null), null);
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result);
        // A scanned URL opens the web page through Constants.getWebUrl with true.
        assertEquals(Constants.getWebUrl("http://a.example/notice?id=7", true),
                started(WebViewActivity.class).getStringExtra("page_url"));
    }

    @Test
    public void loginBackPressExitsOnlyWhenPressedTwiceInQuickSuccession() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press shows the exit toast. The second press, 2 s of looper time later, does
        // not finish the screen, while the third, right after it, does.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(app.getString(R.string.msedu_exit_app), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(login.isFinishing());
    }
}
