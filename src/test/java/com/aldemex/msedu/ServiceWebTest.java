/*
 * Robolectric tests that open WebViewActivity with a page URL and drive it as a page and the
 * system would. open builds the activity with "page_url", and with "type" when it is non-zero. js
 * finds the object registered under a name on the shadow WebView and invokes a method only if it
 * carries @JavascriptInterface, just as page script can. The activity answers by loading
 * "javascript:" URLs, which last() and callback() read back. Each test then plays the system's
 * part (permissions, downloads, Wi-Fi, GPS, activity results, WeChat's reply) and checks the
 * callback string and what the backend recorded. Before each test, setUp signs in as "teacher"
 * with language "cn".
 */
package com.aldemex.msedu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldemex.msedu.ui.activity.ScanActivity;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.wxapi.WXPayEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import standin.backend.CircleRoutes;
import standin.backend.ServiceRoutes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page (WebViewActivity): title bar, token check, offline page, documents, and each bridge call a page makes. */
@RunWith(RobolectricTestRunner.class)
public class ServiceWebTest {
    /**
     * A portal jump URL used as the ordinary page. The shadow WebView only records it and loads
     * nothing.
     */
    private static final String PAGE = "http://portal.example/UI/jump.aspx?targeturl=x";
    private Application app;
    private WebViewActivity activity;
    private WebView web;
    /**
     * The fix set by gpsAt. located re-reports it with a fresh time on each round.
     */
    private Location gps;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn("teacher");
        SPUtil.put("CURRENT_APP_LANGUAGE", "cn");
    }

    /** Opens the page as ServiceFragment and the other callers do. */
    private WebViewActivity open(String url, int type) {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("page_url", url);
        // With type 0 the extra is left out entirely rather than sent as 0.
        if (type != 0) {
            intent.putExtra("type", type);
        }
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.wv);
        return activity;
    }

    /** A page's call: the object added under this name, the method only if it is open to JavaScript. */
    private Object js(String object, String method, Object... args) throws Exception {
        Object target = shadowOf(web).getJavascriptInterface(object);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                // Makes the call work even when the interface object's class is not public;
                // invoking a public method through a non-public class would otherwise throw
                // IllegalAccessException.
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        // A method with the right name but no @JavascriptInterface counts as absent, so a test
        // fails once a method stops being exposed to pages.
        throw new AssertionError(object + "." + method + " is not open to the page");
    }

    private String last() {
        // Every answer to the page arrives as loadUrl("javascript:..."), so this is the latest
        // callback or page load.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Runs the looper (and the clock, for AMap's timers) until the page got a call starting with this. */
    private String callback(String start) throws Exception {
        // Each round advances the clock 200 ms so posted work and timers fire. A caller needing a
        // fresh answer of the same kind narrows the prefix or loads about:blank first, otherwise
        // the previous answer would match at once.
        TestSupport.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return last().startsWith("javascript:" + start);
        });
        return last();
    }

    private void grant(String... permissions) {
        // Granted before open so the activity's permission checks pass without a dialog.
        shadowOf(app).grantPermissions(permissions);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString();
    }

    @Test
    public void pageOpensWithTitleBarAndGoesBackThenCloses() throws Exception {
        // Read before the activity is created, so the later comparison is against the flags as
        // they were before any page opened.
        int flags = app.getApplicationInfo().flags;
        open(PAGE, 0);
        assertEquals(PAGE, last());
        // The token check is sent when the page opens; user_id is the signed-in teacher's id.
        TestSupport.idleUntil(() -> TestSupport.backend().last("/api/user/CheckToken") != null);
        assertEquals("T-1001", TestSupport.backend().last("/api/user/CheckToken").field("user_id"));
        // Turning on web debugging for debuggable builds leaves the app's flags as they were.
        assertEquals(flags, app.getApplicationInfo().flags);

        // The page's own title, cut to nine characters.
        js("android_js_interface", "vk_getAppTitle", "二〇二四学年秋季学期选课");
        // The title change is posted to the main looper, so it only shows after idling.
        shadowOf(getMainLooper()).idle();
        // A 12-character title keeps its first nine characters.
        assertEquals("二〇二四学年秋季学", title());

        // With history available, the first left button goes back in the page and leaves the
        // activity open; the second closes the activity.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.iv_left_1).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_left_2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedTokenLogsOut() throws Exception {
        // Stores a key the backend refuses. The test waits until the stored key has changed to
        // "test" and then expects the logout broadcast.
        SPUtil.put("SECRET_KEY", "not-the-issued-key");
        open(PAGE, 0);
        TestSupport.idleUntil(() -> "test".equals(SPUtil.getString("SECRET_KEY")));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.aldemex.msedu.ACTION_LOG_OUT".equals(i.getAction())));
    }

    @Test
    public void offlinePageAndImageViewerScriptComeFromTheAssets() throws Exception {
        open(PAGE, 0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String script;
        // The "\\A" delimiter reads the whole asset as one token. Newlines are removed so the text
        // equals the single-line script the page is given.
        try (InputStream in = app.getAssets().open("show_web_big_image.js")) {
            script = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("\n", "");
        }
        // onPageFinished is called by hand; the 500 ms idle lets the delayed script injection run.
        client.onPageFinished(web, PAGE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(script, last());
        assertTrue(script.contains("jsCallJavaObj.showBigImgs"));

        // A tapped image opens in the viewer, from the tapped one on.
        js("jsCallJavaObj", "showBigImgs", 1, "[\"http://img.example/a.png\",\"http://img.example/b.png\"]");
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://img.example/b.png", viewer.getDataString());

        // No Wi-Fi and no mobile data: the offline page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.onReceivedError(web, request(PAGE), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_INTERNET_DISCONNECTED";
            }
        });
        // The offline page is loaded from the assets and the title bar takes its name.
        assertEquals("file:///android_asset/网页加载失败.html", last());
        assertEquals("网页加载失败", title());
        // Opening the asset throws if the file is missing, so this proves the page exists.
        app.getAssets().open("网页加载失败.html").close();
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET for url with a gesture and no redirect, as onReceivedError is given it.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    @Test
    public void documentLinkOnAPlainPageIsDownloadedThenOpened() throws Exception {
        // Type 1 with a plain page: a document link there is downloaded too.
        open("http://portal.example/privacy.html", 1);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true keeps the WebView from loading the link; the download is queued and the
        // progress HUD is shown.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://files.example/doc/report.pdf"));
        assertTrue(activity.mProgressHUD.isShowing());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(dm);
        assertEquals(1, downloads.getRequestCount());
        long id;
        // The id of the single queued download, read from the manager's query cursor.
        try (Cursor all = dm.query(new DownloadManager.Query())) {
            all.moveToFirst();
            id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(downloads.getRequest(id));
        assertEquals("http://files.example/doc/report.pdf", shadowRequest.getUri().toString());
        // The download is saved under "attachment-" followed by the link's file name.
        assertTrue(shadowRequest.getDestination().getPath().endsWith("/attachment-report.pdf"));

        // The system reports the download done: the document opens in a viewer for its type.
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(getMainLooper()).idle();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertFalse(activity.mProgressHUD.isShowing());
    }

    @Test
    public void documentsAndArchivesDownloadOtherLinksLoadInThePage() throws Exception {
        open(PAGE, 0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Upper-case extensions and https links are downloaded as well.
        for (String url : new String[]{"http://f.example/a.DOCX", "https://f.example/b.xlsx", "http://f.example/c.zip",
                "http://f.example/d.txt", "http://f.example/e.7z"}) {
            assertTrue(url, client.shouldOverrideUrlLoading(web, url));
        }
        // A query after the extension, an image or an HTML page, or a bare directory URL all load
        // in the page (false).
        for (String url : new String[]{"http://f.example/a.jpg", "http://f.example/b.pdf?x=1", "http://f.example/page.html",
                "http://f.example/"}) {
            assertFalse(url, client.shouldOverrideUrlLoading(web, url));
        }
        // Links that are not http(s) are swallowed.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(5, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void userInfoGoesToThePageWithTheKey() throws Exception {
        open(PAGE, 0);
        // The answer carries the user's name and id and ends with the secret key and status 1.
        js("android_js_interface", "vk_toGetUserinfo");
        String call = callback("vk_toGetUserinfoCallBack(");
        assertTrue(call, call.contains("王老师") && call.contains("T-1001"));
        assertTrue(call, call.endsWith("','" + SPUtil.getString("SECRET_KEY") + "',1)"));
    }

    @Test
    public void photosArePickedAndUploadedWithThePagesType() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(PAGE, 0);
        // 3 is the page's upload type; the backend records it as the string "3".
        js("android_js_interface", "vk_toUsePhotoLibrary", 3);
        shadowOf(getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String before = last();
        popup.getContentView().findViewById(R.id.btn_album).performClick();
        // Choosing the album is not a cancel.
        assertEquals(before, last());
        ShadowActivity.IntentForResult picked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picked.intent.getAction());
        assertEquals(188, picked.requestCode);
        Uri image = Uri.parse("content://gallery.example/images/7");
        // Registers four bytes as the picked image's content; the upload's recorded size of 4
        // shows those bytes were sent.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        shadowOf(activity).receiveResult(picked.intent, Activity.RESULT_OK, new Intent().setData(image));
        String call = callback("vkCallBack_uesPhotoLibraryResult(");
        assertTrue(call, call.endsWith(",1)") && call.contains("http://files.example/upload/"));
        Map<String, CircleRoutes.Upload> uploads = TestSupport.backend().area(CircleRoutes.class).uploads;
        // Takes the last entry in the map's iteration order as this test's upload.
        CircleRoutes.Upload upload = uploads.values().stream().reduce((a, b) -> b).get();
        assertEquals("3", upload.uploadType);
        assertEquals(4, upload.size);

        // Cancel: the page hears it.
        js("android_js_interface", "vk_toUsePhotoLibrary", 3);
        shadowOf(getMainLooper()).idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
        // A cancel sends an empty URL and status 0.
        assertEquals("javascript:vkCallBack_uesPhotoLibraryResult('',0)", last());
    }

    @Test
    public void voiceIsRecordedAndUploadedWithThePagesType() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(PAGE, 0);
        // 2 is the upload type recorded for the voice file.
        js("android_js_interface", "vk_toUseRecoredVoice", 2);
        shadowOf(getMainLooper()).idle();
        // The microphone writes the recording into the recorder's output file.
        Field output = WebViewActivity.class.getDeclaredField("file_path");
        output.setAccessible(true);
        File file = new File((String) output.get(activity));
        assertTrue(file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n recorded".getBytes("UTF-8"));
        }
        js("android_js_interface", "vk_toStopRecoredVoice");
        String call = callback("vkCallBack_uesRecoredVoice(");
        // The answer is the uploaded file's URL, whose id is "F-" plus digits, followed by status
        // 1.
        assertTrue(call, call.matches("javascript:vkCallBack_uesRecoredVoice\\('http://files.example/upload/F-\\d+',1\\)"));
        Map<String, CircleRoutes.Upload> uploads = TestSupport.backend().area(CircleRoutes.class).uploads;
        assertEquals("2", uploads.values().stream().reduce((a, b) -> b).get().uploadType);
    }

    @Test
    public void connectedWifiAndWifiListReachThePage() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        open(PAGE, 0);
        // Wi-Fi is switched off after the page opens. Both answers then have empty values and
        // status -1.
        wifi.setWifiEnabled(false);
        js("android_js_interface", "vk_getConnectedWifi");
        assertEquals("javascript:vk_connectedWifiCallback('','',-1)", callback("vk_connectedWifiCallback("));
        js("android_js_interface", "vk_getWifiList");
        assertEquals("javascript:vk_wifiListCallback('',-1)", callback("vk_wifiListCallback("));

        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is quoted, as Android reports it; the expected answer has no quotes, so the
        // activity strips them.
        shadowOf(info).setSSID("\"School-WiFi\"");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf(info).setNetworkId(3);
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult near = new ScanResult();
        near.SSID = "School-WiFi";
        near.BSSID = "aa:bb:cc:dd:ee:01";
        near.level = -40;
        shadowOf(wifi).setScanResults(Arrays.asList(near));
        js("android_js_interface", "vk_getConnectedWifi");
        // The "'S" prefix skips the earlier empty answer still held in last().
        assertEquals("javascript:vk_connectedWifiCallback('School-WiFi','aa:bb:cc:dd:ee:01',1)", callback("vk_connectedWifiCallback('S"));
        js("android_js_interface", "vk_getWifiList");
        // The "'{" prefix waits for a non-empty list, skipping the earlier empty answer.
        String list = callback("vk_wifiListCallback('{");
        assertTrue(list, list.contains("School-WiFi") && list.contains("aa:bb:cc:dd:ee:01") && list.endsWith("',1)"));
    }

    /** The device's GPS reports this position (through AMap, which asks the system's GPS provider). */
    private LocationManager gpsAt(double lat, double lng) {
        // Location and storage permissions are granted before the page opens.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // Time and elapsed-realtime are set to now so the fix is not treated as old.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        gps = fix;
        return lm;
    }

    /** Runs until AMap answers, the GPS reporting its fix meanwhile. */
    private String located(LocationManager lm, String start) throws Exception {
        TestSupport.idleUntil(() -> {
            // The fix's time is refreshed on every 500 ms round and reported again until the page
            // gets its answer.
            gps.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(gps);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return last().startsWith("javascript:" + start);
        });
        return last();
    }

    @Test
    public void gpsPositionReachesThePage() throws Exception {
        LocationManager lm = gpsAt(39.9087, 116.3975);
        open(PAGE, 0);
        js("android_js_interface", "vk_gpsLocation");
        String call = located(lm, "vk_locationCallback(");
        // Pins only the leading digits, so small shifts between the raw fix and the reported
        // position still pass.
        assertTrue(call, call.matches("javascript:vk_locationCallback\\('39\\.9\\d*','116\\.\\d*',1\\)"));

        // With GPS off, about:blank clears the earlier answer so the wait can only match the new
        // one: zeros and status -1.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        web.loadUrl("about:blank");
        js("android_js_interface", "vk_gpsLocation");
        assertEquals("javascript:vk_locationCallback('0','0',-1)", callback("vk_locationCallback("));
    }

    @Test
    public void locationIsAvailableWhenWithinTheValidDistanceOfAnyPoint() throws Exception {
        LocationManager lm = gpsAt(39.9087, 116.3975);
        open(PAGE, 0);
        js("android_js_interface", "vk_gpsLocation");
        // Pulls lat and lng from the callback, so the test points below are offset from the
        // position the page was actually given.
        String[] here = located(lm, "vk_locationCallback(").replaceAll(".*\\('([^']*)','([^']*)'.*", "$1,$2").split(",");
        double lat = Double.parseDouble(here[0]);
        double lng = Double.parseDouble(here[1]);
        // 0.001 degree of latitude is about 111 m.
        String far = "{\"lat\":\"" + (lat + 0.01) + "\",\"lng\":\"" + lng + "\",\"valid\":\"500\"}";
        String near = "{\"lat\":\"" + (lat + 0.001) + "\",\"lng\":\"" + lng + "\",\"valid\":\"120\"}";
        String tooNear = "{\"lat\":\"" + (lat + 0.001) + "\",\"lng\":\"" + lng + "\",\"valid\":\"100\"}";

        js("android_js_interface", "vk_locationAvailable", "[" + far + "," + tooNear + "]");
        JSONObject answer = availability(lm);
        // With neither point in range, available is 0 and the current latitude is still reported.
        assertEquals(0, answer.getInt("available"));
        assertEquals(lat, answer.getDouble("lat"), 1e-9);

        js("android_js_interface", "vk_locationAvailable", "[" + far + "," + near + "]");
        // One point within its own valid distance is enough for 1.
        assertEquals(1, availability(lm).getInt("available"));

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        js("android_js_interface", "vk_locationAvailable", "[" + near + "]");
        // With GPS off, the answer is -1 whatever points are given.
        assertEquals(-1, availability(lm).getInt("available"));
    }

    private JSONObject availability(LocationManager lm) throws Exception {
        // about:blank first so located waits for this call's answer. The regex takes the JSON
        // between the single quotes.
        web.loadUrl("about:blank");
        String call = located(lm, "vk_locationAvailableCallback(");
        return new JSONObject(call.replaceAll("^javascript:vk_locationAvailableCallback\\('(.*)'\\)$", "$1"));
    }

    @Test
    public void scanResultGoesBackToThePage() throws Exception {
        open(PAGE, 0);
        js("android_js_interface", "vk_toUseScancode");
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started with the request code of the ZXing integrator.
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // The scanner answers as its capture manager does.
        Intent answer = CaptureManager.resultIntent(
                new BarcodeResult(new Result("ROOM-203", null, null, BarcodeFormat.QR_CODE), null), null);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, answer);
        assertEquals("javascript:vk_toUseScancodeCallBack('ROOM-203',1)", last());

        // A quote in the code reaches the page escaped inside the string.
        js("android_js_interface", "vk_toUseScancode");
        shadowOf(getMainLooper()).idle();
        answer = CaptureManager.resultIntent(new BarcodeResult(new Result("O'Neil", null, null, BarcodeFormat.QR_CODE), null), null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        // A single quote in the code arrives as \' inside the JavaScript string.
        assertEquals("javascript:vk_toUseScancodeCallBack('O\\'Neil',1)", last());
    }

    @Test
    public void userSearchAnswersWithTheUsers() throws Exception {
        open(PAGE, 0);
        js("android_js_interface", "vk_queryUser", "T-1001");
        String call = callback("set_query_user(");
        // Reading the call's argument as a JSON array element turns the JavaScript string literal
        // back into its text, which is then parsed as the list of 4 users.
        String text = new JSONArray("[" + call.substring("javascript:set_query_user(".length(), call.length() - 1) + "]").getString(0);
        JSONArray users = new JSONArray(text);
        assertEquals("T-1001", TestSupport.backend().last("/api/user/QueryXXTUser_APP").field("userid"));
        assertTrue(text, text.contains("\"userId\":\"S-2001\"") && users.length() == 4);
    }

    @Test
    public void languageIsAnsweredAndCalledBack() throws Exception {
        open(PAGE, 0);
        // The language is both returned directly and sent to the page as a callback.
        assertEquals("cn", js("android_js_interface", "vk_getLanguage"));
        assertEquals("javascript:vk_getLanguageCallBack('cn')", callback("vk_getLanguageCallBack("));
        SPUtil.put("CURRENT_APP_LANGUAGE", "en");
        assertEquals("en", js("android_js_interface", "vk_getLanguage"));
        // The "'e" prefix skips the earlier "'cn'" answer.
        assertEquals("javascript:vk_getLanguageCallBack('en')", callback("vk_getLanguageCallBack('e"));
    }

    @Test
    public void callPhoneDialsTheNumber() throws Exception {
        // The number is dialed directly with ACTION_CALL, which needs CALL_PHONE.
        grant(Manifest.permission.CALL_PHONE);
        open(PAGE, 0);
        js("android_js_interface", "vk_callPhone", "13800001001");
        shadowOf(getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800001001", call.getDataString());
    }

    @Test
    public void shareToReturnsThePagesChoice() throws Exception {
        open(PAGE, 0);
        // The page's JSON is returned as the "json" extra with RESULT_OK, and the activity
        // finishes.
        js("android_js_interface", "vk_shareTo", "[{\"userId\":\"S-2001\"}]");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("[{\"userId\":\"S-2001\"}]", shadowOf(activity).getResultIntent().getStringExtra("json"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatPayOrdersThenRelaysWechatsUnpaidAnswer() throws Exception {
        // Makes the WeChat SDK see the WeChat app as installed, so it can hand over the pay
        // request.
        TestSupport.installWeChat();
        open(PAGE, 0);
        // The asserts tie these arguments to the order: "PAY-0901" keys it, "午餐" is body, "1200"
        // is total_fee, "wx-pay-app" is appid and is also stored in prefs, and "MCH-1" is
        // partnerid.
        js("android_js_interface", "vk_toUseWechatPay", "O-1", "午餐", "九月午餐费", "class 3", "PAY-0901", "1200",
                "merchant-key", "wx-pay-app", "MCH-1");
        Intent[] toWeChat = new Intent[1];
        // A one-element array lets the lambda keep the intent it found.
        TestSupport.idleUntil(() -> (toWeChat[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("wx-pay-app", SPUtil.getString("WECHAT_PAY_APP_ID"));
        Map<String, Object> order = TestSupport.backend().area(ServiceRoutes.class).orders.get("PAY-0901");
        assertEquals("wx-pay-app", order.get("appid"));
        assertEquals("MCH-1", order.get("partnerid"));
        assertEquals("午餐", order.get("body"));
        assertEquals("1200", order.get("total_fee"));
        assertTrue(((String) order.get("prepay_id")).startsWith("wx"));
        // The served SDK hands the pay request to WeChat.
        assertEquals("com.tencent.mm", toWeChat[0].getComponent().getPackageName());
        assertEquals(order.get("prepay_id"), toWeChat[0].getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("MCH-1", toWeChat[0].getStringExtra("_wxapi_payreq_partnerid"));

        // WeChat answers the app's pay entry: not paid (the user left the payment).
        PayResp resp = new PayResp();
        // A user cancel reaches the page as -2, and the order stays unpaid.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = (String) order.get("prepay_id");
        TestSupport.weChatAnswers(resp, WXPayEntryActivity.class);
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:vkCallBack_toUseWechatPay(-2)", last());
        assertEquals(false, TestSupport.backend().area(ServiceRoutes.class).orders.get("PAY-0901").get("paid"));
    }
}
