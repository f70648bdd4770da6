/*
 * Drives the app's launch flow under Robolectric and checks which activity each screen starts,
 * without running that next screen. Each hop is tested alone: StartActivity, TransparentActivity
 * and LoginActivity are built one at a time, often from the intent captured from the screen
 * before. Tests that wait on network answers poll the main looper through TestSupport.idleUntil.
 * Because backend() wipes preferences, toasts and queued intents whenever the application instance
 * changes, each test starts from an empty store.
 */
package com.aldemex.msedu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.aldemex.msedu.ui.activity.LoginActivity;
import com.aldemex.msedu.ui.activity.MainActivity;
import com.aldemex.msedu.ui.activity.StartActivity;
import com.aldemex.msedu.ui.activity.TransparentActivity;
import com.aldemex.msedu.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher path: consent, guide, token check, password login, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        // Called first so that preferences, toasts and started intents left by an earlier test are
        // cleared before app is read.
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each call yields the following one
     * or null; the assertNull at the end of loginRefusalsShowWhy relies on this to show that login
     * started nothing.
     */
    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private Activity launch() {
        // The package's launcher intent gives StartActivity the same action and category as a
        // home-screen launch.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    @Test
    public void firstLaunchShowsConsentThenGuideThenLogin() {
        Activity start = launch();
        assertEquals(View.VISIBLE, start.findViewById(R.id.service_rule_layout).getVisibility());
        start.findViewById(R.id.service_rule_ok).performClick();
        // Accepting is persisted under this key, and that stored flag is what lets the second
        // launch in this test skip consent and guide.
        assertTrue(SPUtil.getBoolean("AsscessServiceRule"));
        ViewPager pager = start.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        start.findViewById(R.id.tv_go_main).performClick();
        Intent toRouter = next(start);
        assertEquals(TransparentActivity.class.getName(), toRouter.getComponent().getClassName());

        // Building the router from the captured intent keeps any extras StartActivity attached to
        // it.
        Activity router = Robolectric.buildActivity(TransparentActivity.class, toRouter).setup().get();
        // No key is stored after setUp, so the router goes straight to login.
        assertEquals(LoginActivity.class.getName(), next(router).getComponent().getClassName());

        // A second launch skips consent and guide.
        Activity again = launch();
        assertEquals(TransparentActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void storedKeyOpensMainAndRefusedKeyOpensLogin() throws Exception {
        TestSupport.signIn("teacher");
        final Activity router = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        final Intent[] started = new Intent[1];
        // The router's key check is a network call, so the looper is idled until an intent
        // appears; the one-element array carries it out of the lambda, which cannot assign a
        // local.
        TestSupport.idleUntil(() -> (started[0] = next(router)) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());

        // A key the backend refuses must send the router to login, not main.
        SPUtil.put("SECRET_KEY", "refused-key");
        final Activity router2 = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        TestSupport.idleUntil(() -> (started[0] = next(router2)) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
    }

    private LoginActivity typeLogin(String account, String password, boolean privacy) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.btn_privacy_ck)).setChecked(privacy);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void passwordLoginStoresTheLoginAndOpensMain() throws Exception {
        // The backend's account "parent" is expected to map to user P-3001 of company C-0001 with
        // user type 3, as the checks below read back.
        final LoginActivity login = typeLogin("parent", "123456", true);
        final Intent[] started = new Intent[1];
        TestSupport.idleUntil(() -> (started[0] = next(login)) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("P-3001", SPUtil.getString("USER_ID"));
        // The stored key must be the one the backend issued for this user, read from its session
        // map.
        assertEquals(TestSupport.backend().sessions().get("P-3001"), SPUtil.getString("SECRET_KEY"));
        assertEquals("C-0001", SPUtil.getString("COMPANY_ID"));
        assertEquals("parent", SPUtil.getString("ACCOUNT"));
        assertEquals(3, SPUtil.getInt("USER_TYPE"));
    }

    @Test
    public void loginRefusalsShowWhy() throws Exception {
        // With the privacy box unchecked the toast appears at once, so no idling is needed.
        typeLogin("teacher", "123456", false);
        assertEquals("请先阅读并同意隐私条款", ShadowToast.getTextOfLatestToast());

        typeLogin("", "123456", true);
        assertEquals(app.getString(R.string.msedu_account_failure), ShadowToast.getTextOfLatestToast());

        // An account typed and then cleared is refused the same way, and no login is sent.
        ShadowToast.reset();
        // Baseline request count: the final check proves that only the wrong-password attempt
        // reached the server.
        int logins = TestSupport.backend().count("/api/user/Login");
        LoginActivity cleared = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) cleared.findViewById(R.id.et_account)).setText("teacher");
        ((EditText) cleared.findViewById(R.id.et_account)).setText("");
        ((EditText) cleared.findViewById(R.id.et_pwd)).setText("123456");
        ((CheckBox) cleared.findViewById(R.id.btn_privacy_ck)).setChecked(true);
        cleared.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.msedu_account_failure), ShadowToast.getTextOfLatestToast());

        final LoginActivity wrong = typeLogin("teacher", "654321", true);
        // A wrong password is refused by the server, so the test waits for the toast rather than
        // asserting immediately.
        TestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(wrong));
        assertEquals(logins + 1, TestSupport.backend().count("/api/user/Login"));
    }

    @Test
    public void mainShowsFiveTabsAndSwitches() throws Exception {
        TestSupport.signIn("teacher");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).setChecked(true);
            // Fragment transactions run on the main looper, so it is idled before visibility is
            // counted.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            int visible = 0;
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    visible++;
                }
            }
            assertEquals(1, visible);
            // The i-th fragment by manager order must be the visible one, which holds only if
            // fragments were added in tab order.
            assertTrue(main.getSupportFragmentManager().getFragments().get(i).isVisible());
        }
        // The schedule tab's first show put up the guide mask: two taps take it away for good.
        View mask = main.findViewById(R.id.guide_view);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // The mask is expected to disappear only after the second tap, and its stored flag keeps
        // it hidden on later shows.
        mask.performClick();
        mask.performClick();
        assertEquals(View.GONE, mask.getVisibility());
        assertTrue(SPUtil.getBoolean("IS_NOT_SHOW_MASK"));
    }
}
