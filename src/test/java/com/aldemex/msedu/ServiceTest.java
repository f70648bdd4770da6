/*
 * Robolectric tests for the services tab of MainActivity, run against the backend that TestSupport
 * serves for a signed-in account. openServices signs in, sets the language, builds the activity,
 * checks rb_3 and idles until the banner, headline flipper, OA list and service menu have all
 * loaded. The other helpers read those views or capture the activity a click starts. The first
 * test checks the shown content, the URLs built for headline, OA and "more" taps, and that pull to
 * refresh requests all four again. The second test checks where each menu entry is routed.
 */
package com.aldemex.msedu;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.aldemex.msedu.ui.activity.MainActivity;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.ui.activity.place.PlaceReserveActivity;
import com.aldemex.msedu.ui.activity.visitor.VisitorRegisterActivity;
import com.aldemex.msedu.utils.SPUtil;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.backend.Req;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The services tab: banner, headlines, OA shortcuts, service menu and its routing, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * Activity under test, set by openServices; every helper reads its views from here, so
     * openServices must run first in each test.
     */
    private MainActivity main;

    /**
     * The language is stored before the activity is built so every URL the tab builds ends in
     * "&lan=cn", which the assertions expect.
     */
    private MainActivity openServices(String account) throws Exception {
        TestSupport.signIn(account);
        SPUtil.put("CURRENT_APP_LANGUAGE", "cn");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_3)).setChecked(true);
        // Waits for all four parts at once because they come from four separate requests. The OA
        // list is only required to have an adapter, not items.
        TestSupport.idleUntil(() -> list(R.id.rv_service).getAdapter().getItemCount() > 0
                && list(R.id.rv_oa).getAdapter() != null && flipper().getChildCount() > 0
                && pager().getAdapter() != null && pager().getAdapter().getCount() > 0);
        return main;
    }

    /**
     * Measures at an exact 1080 px width and unbounded height, then lays out, so every item gets a
     * view holder. findViewHolderForAdapterPosition returns null for positions that were never
     * laid out. It runs on every call, so items that arrived later are laid out too.
     */
    private RecyclerView list(int id) {
        RecyclerView rv = main.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private ViewFlipper flipper() {
        return main.findViewById(R.id.mViewFlipper);
    }

    private ViewPager pager() {
        // The Banner's first child is taken to be its ViewPager; the banner's page count is that
        // pager's adapter count.
        return (ViewPager) ((Banner) main.findViewById(R.id.mBanner)).getChildAt(0);
    }

    /**
     * Fails with a NullPointerException if the position has no holder, so callers pass lists
     * obtained through list().
     */
    private String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Clearing first makes the result the activity started by this click alone, or null when the
     * click starts nothing, which the assertNull checks rely on.
     */
    private Intent tap(View view) {
        shadowOf(main).clearNextStartedActivities();
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private String webUrl(Intent intent) {
        // Fails the test if the tap opened anything but WebViewActivity; the URL travels in the
        // "page_url" extra.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("page_url");
    }

    @Test
    public void servicesTabShowsTheUsersBannerNewsOaAndMenuAndRefreshes() throws Exception {
        openServices("teacher");
        // These counts and texts are the backend's data for the "teacher" account.
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals(2, flipper().getChildCount());
        assertEquals("秋季运动会通知", ((TextView) flipper().getChildAt(0).findViewById(R.id.tv_ad)).getText().toString());
        RecyclerView oa = list(R.id.rv_oa);
        assertEquals(2, oa.getAdapter().getItemCount());
        assertEquals("请假审批", text(oa, 0, R.id.tv_item_oa_name));
        RecyclerView menu = list(R.id.rv_service);
        assertEquals(4, menu.getAdapter().getItemCount());
        assertEquals("场地预约", text(menu, 0, R.id.tv_item_service_name));
        assertEquals("预约学校场地", text(menu, 0, R.id.tv_item_service_explain));

        // A headline on the school's cloud opens as it is, with key and language; an OA entry through the portal jump.
        String key = SPUtil.getString("SECRET_KEY");
        // A headline link is kept as is, with "secretKey" and "lan" appended as query parameters.
        assertEquals("http://cloud.msedu.example/news/N-1?secretKey=" + key + "&lan=cn",
                webUrl(tap(flipper().getChildAt(0).findViewById(R.id.tv_ad))));
        // An OA entry's own URL is URL-encoded into targeturl on the portal jump page, followed by
        // device_type, SecretKey (capital S, unlike headlines) and lan.
        assertEquals("http://portal.example/UI/jump.aspx?targeturl=" + URLEncoder.encode("http://oa.example/leave", "UTF-8")
                        + "&device_type=android&SecretKey=" + key + "&lan=cn",
                webUrl(tap(oa.findViewHolderForAdapterPosition(0).itemView)));
        // The second OA entry opens nothing when tapped.
        assertNull(tap(oa.findViewHolderForAdapterPosition(1).itemView));
        assertEquals("http://portal.example/UI/Services/NewsList.aspx?secretKey=" + key + "&lan=cn",
                webUrl(tap(main.findViewById(R.id.tv_more))));

        // Pull to refresh sends the four requests again.
        String[] paths = {"/api/user/Banner", "/api/user/News2", "/api/user/WorkFlowUserTasks2", "/api/user/Menu2"};
        // Holds the last recorded request for each path before the refresh. The wait below
        // compares by identity, so any newly recorded request counts as a resend.
        List<Req> before = new ArrayList<>();
        for (String path : paths) {
            before.add(TestSupport.backend().last(path));
        }
        // (a pull that reaches the refresh line; no scroll animation, the test clock stands still)
        ((PtrFrameLayout) main.findViewById(R.id.service_ptr_frame)).autoRefresh(true, 0);
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < paths.length; i++) {
                // Stays false until every one of the four paths has a request object different
                // from the one saved before the pull.
                if (TestSupport.backend().last(paths[i]) == before.get(i)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void menuRoutesByAppTypeAndAppId() throws Exception {
        openServices("teacher");
        RecyclerView menu = list(R.id.rv_service);
        // Entry 0 opens a native screen rather than a web page.
        assertEquals(PlaceReserveActivity.class.getName(),
                tap(menu.findViewHolderForAdapterPosition(0).itemView).getComponent().getClassName());
        Intent visitor = tap(menu.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(VisitorRegisterActivity.class.getName(), visitor.getComponent().getClassName());
        // The default passed here is true, so false proves the entry sets EXTRA_MY_VISITOR to
        // false explicitly.
        assertEquals(false, visitor.getBooleanExtra("EXTRA_MY_VISITOR", true));
        // Entry 2 is a web entry and goes through the same portal jump as OA entries.
        assertEquals("http://portal.example/UI/jump.aspx?targeturl=" + URLEncoder.encode("http://grades.example/list", "UTF-8")
                        + "&device_type=android&SecretKey=" + SPUtil.getString("SECRET_KEY") + "&lan=cn",
                webUrl(tap(menu.findViewHolderForAdapterPosition(2).itemView)));
        // APP_TYPE 3 is neither web nor native: nothing opens.
        assertNull(tap(menu.findViewHolderForAdapterPosition(3).itemView));
    }
}
