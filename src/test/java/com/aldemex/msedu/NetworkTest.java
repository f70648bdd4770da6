/*
 * Exercises the app's HTTP layer under Robolectric: logging in returns a secret key, and signed
 * calls carry the MD5 of a timestamp joined to that key. When a call is rejected, callbacks and
 * observers reset SECRET_KEY to "test" and broadcast the logout action. Tests share state through
 * SPUtil preferences, written before each request, and through the application's recorded
 * broadcasts, read by logoutSent. Asynchronous calls are awaited with TestSupport.idleUntil,
 * polling a list that the callback fills. Envelope routing, lenient number parsing and web URL
 * building are covered too.
 */
package com.aldemex.msedu;

import android.app.Application;
import android.content.Intent;

import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.LoginBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.model.http.base.BaseDisposableObserver;
import com.aldemex.msedu.model.http2.api.BaseResponse;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.utils.MD5Util;
import com.aldemex.msedu.utils.SPUtil;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network layer against the stand-in backend: signing, envelopes, observers and callbacks. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Must equal the action the network layer broadcasts when a session is rejected, or logoutSent
     * never matches.
     */
    private static final String LOG_OUT = "com.aldemex.msedu.ACTION_LOG_OUT";
    private Application app;

    /**
     * Runs before each test; app is the Context handed to callbacks and observers and the source
     * of the broadcasts that logoutSent inspects.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Calls execute() so the result is ready on return, and sends only the MD5 of the password.
     * SECRET_KEY is first set to "test", the same value the tests later expect after a logout.
     */
    private CommonBean<LoginBean> login(String account, String password) throws Exception {
        SPUtil.put("SECRET_KEY", "test");
        return RetrofitService.getInstance().getApi()
                .onLogin(account, MD5Util.md5(password), "02:00:00:00:00:00", "device", "android").execute().body();
    }

    /**
     * Scans every broadcast the shadowed application has recorded and reports whether any carries
     * the logout action.
     */
    private boolean logoutSent() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (LOG_OUT.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginIssuesTheKeyThatSignedCallsCarry() throws Exception {
        // A wrong password still yields a body, with a non-200 status and the backend's message in
        // Info.
        CommonBean<LoginBean> wrong = login("teacher", "wrong");
        assertNotEquals(200, wrong.getStatusCode());
        assertEquals("用户名或密码错误", wrong.getInfo());

        LoginBean bean = login("teacher", "123456").getData();
        // The key handed to the client is the one the backend stored for this user ID.
        assertEquals(bean.getSecretKey(), TestSupport.backend().sessions().get(bean.getUserID()));
        SPUtil.put("SECRET_KEY", bean.getSecretKey());
        SPUtil.put("USER_ID", bean.getUserID());
        // The signature is MD5 of timestamp + "#-#" + key; with timestamp "123" and key "abc", the
        // hashed text is "123#-#abc".
        String timestamp = String.valueOf(System.currentTimeMillis());
        final List<CommonBean<Object>> answers = new ArrayList<>();
        RetrofitService.getInstance().getApi()
                .checkToken(bean.getUserID(), timestamp, MD5Util.md5(timestamp + "#-#" + bean.getSecretKey()))
                .enqueue(new SimpleCallback<Object>(app) {
                    @Override
                    public void onResponse(retrofit2.Call<CommonBean<Object>> call, retrofit2.Response<CommonBean<Object>> response) {
                        // super runs before the answer is recorded, so once idleUntil sees the
                        // list filled, SimpleCallback's own handling has already finished.
                        super.onResponse(call, response);
                        answers.add(response.body());
                    }
                });
        TestSupport.idleUntil(() -> !answers.isEmpty());
        assertEquals(200, answers.get(0).getStatusCode());
        // A valid signature leaves the stored key unchanged and sends no logout.
        assertEquals(bean.getSecretKey(), SPUtil.getString("SECRET_KEY"));
        assertTrue(!logoutSent());
    }

    @Test
    public void checkTokenWithAnotherKeyClearsTheLoginAndSendsLogout() throws Exception {
        LoginBean bean = login("student", "123456").getData();
        SPUtil.put("USER_ID", bean.getUserID());
        // The call is signed with a key the backend never issued, so it must be rejected.
        SPUtil.put("SECRET_KEY", "another-key");
        String timestamp = String.valueOf(System.currentTimeMillis());
        final List<Integer> codes = new ArrayList<>();
        RetrofitService.getInstance().getApi()
                .checkToken(bean.getUserID(), timestamp, MD5Util.md5(timestamp + "#-#another-key"))
                .enqueue(new SimpleCallback<Object>(app) {
                    @Override
                    public void onResponse(retrofit2.Call<CommonBean<Object>> call, retrofit2.Response<CommonBean<Object>> response) {
                        super.onResponse(call, response);
                        codes.add(response.body().getStatusCode());
                    }
                });
        TestSupport.idleUntil(() -> !codes.isEmpty());
        // Either status is accepted as a rejected session.
        assertTrue(codes.get(0) == 403 || codes.get(0) == 406);
        // The key was "another-key" before the call, so "test" here shows SimpleCallback cleared
        // it.
        assertEquals("test", SPUtil.getString("SECRET_KEY"));
        assertTrue(logoutSent());
    }

    /**
     * Builds a response envelope in memory, so observers can be driven without a network call.
     */
    private static <T> CommonBean<T> envelope(int code, String info, T data) {
        CommonBean<T> bean = new CommonBean<>();
        bean.setStatusCode(code);
        bean.setInfo(info);
        bean.setData(data);
        return bean;
    }

    @Test
    public void baseDisposableObserverBranches() {
        final List<String> calls = new ArrayList<>();
        BaseDisposableObserver<String> observer = new BaseDisposableObserver<String>(app) {
            @Override
            protected void onSuccess(String data) {
                calls.add("success " + data);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                calls.add("failure " + isNetWorkError);
            }

            @Override
            protected void onBusinessError(int code, String msg) {
                calls.add("business " + code + " " + msg);
            }
        };
        SPUtil.put("SECRET_KEY", "key");
        // Observable.just emits synchronously, so calls is filled before subscribe returns. 200
        // reaches onSuccess and 500 reaches onBusinessError. 403 reaches no hook, which is why the
        // size is 2, but it still clears the key and broadcasts the logout.
        Observable.just(envelope(200, "ok", "data"), envelope(500, "参数错误", (String) null), envelope(403, "expired", (String) null))
                .subscribe(observer);
        assertEquals("success data", calls.get(0));
        assertEquals("business 500 参数错误", calls.get(1));
        assertEquals(2, calls.size());
        // The key was "key" before the 403 envelope.
        assertEquals("test", SPUtil.getString("SECRET_KEY"));
        assertTrue(logoutSent());
    }

    @Test
    public void simpleObserverSucceedsWithTheKeyAndLogsOutWithout() throws Exception {
        LoginBean bean = login("teacher", "123456").getData();
        SPUtil.put("SECRET_KEY", bean.getSecretKey());
        SPUtil.put("USER_ID", bean.getUserID());
        final List<Object> results = new ArrayList<>();
        // Uses the valid key just stored, so the user info should arrive through onSuccess.
        RetrofitUtil.getInstance().getUserInfo(new SimpleObserver<com.aldemex.msedu.model.bean.response.UserInfoBean>() {
            @Override
            public void onSuccess(com.aldemex.msedu.model.bean.response.UserInfoBean data) {
                results.add(data);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                results.add(e);
            }
        });
        TestSupport.idleUntil(() -> !results.isEmpty());
        assertNotNull(results.get(0));
        assertTrue(!logoutSent());

        // With a wrong key, the wait is on the logout broadcast, because neither onSuccess nor
        // onFailure fires; the size staying 1 proves that.
        SPUtil.put("SECRET_KEY", "another-key");
        RetrofitUtil.getInstance().getUserInfo(new SimpleObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                results.add(data);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                results.add(e);
            }
        });
        TestSupport.idleUntil(this::logoutSent);
        assertEquals(1, results.size());

        final List<String> errors = new ArrayList<>();
        // BaseResponse reads code and msg, unlike CommonBean's StatusCode and Info, and is parsed
        // here through the app's own Gson.
        BaseResponse<String> failed = RetrofitService.buildGson().fromJson("{\"code\":500,\"msg\":\"失败\"}",
                new TypeToken<BaseResponse<String>>() { }.getType());
        // A non-success code is routed to onCodeError with its code and message, synchronously.
        Observable.just(failed).subscribe(new SimpleObserver<String>() {
            @Override
            public void onSuccess(String data) {
                errors.add("success");
            }

            @Override
            public void onCodeError(int code, String msg) {
                errors.add(code + " " + msg);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                errors.add("failure");
            }
        });
        assertEquals("500 失败", errors.get(0));
    }

    @Test
    public void default0AdaptersReadEmptyNumbersAsZero() {
        // Through buildGson, an empty-string StatusCode and a Data of the string "null" both read
        // as 0 instead of failing.
        CommonBean<Integer> bean = RetrofitService.buildGson().fromJson("{\"StatusCode\":\"\",\"Data\":\"null\"}",
                new TypeToken<CommonBean<Integer>>() { }.getType());
        assertEquals(0, bean.getStatusCode());
        assertEquals(Integer.valueOf(0), bean.getData());
        // LoginTimeTicks arrives as the string "12" and must parse without error; only the empty
        // UserType is checked.
        LoginBean login = RetrofitService.buildGson().fromJson("{\"UserType\":\"\",\"LoginTimeTicks\":\"12\"}", LoginBean.class);
        assertEquals(0, login.getUserType());
    }

    @Test
    public void webUrlWrapsPlainAddressesAndSignsCloudOnes() {
        SPUtil.put("SECRET_KEY", "k1");
        SPUtil.put("CURRENT_APP_LANGUAGE", "en");
        // With true, a plain address is URL-encoded into the targeturl of the jump page.
        // device_type, SecretKey from preferences, type=s and lan from CURRENT_APP_LANGUAGE follow
        // it.
        assertEquals("http://portal.example/UI/jump.aspx?targeturl=http%3A%2F%2Fa.example%2Fp%3Fx%3D1&device_type=android&SecretKey=k1&type=s&lan=en",
                Constants.getWebUrl("http://a.example/p?x=1", true));
        // A cloud address is not wrapped; secretKey, with a lowercase s, and lan are appended
        // straight to it.
        assertEquals("http://cloud.msedu.example/a?secretKey=k1&lan=en", Constants.getWebUrl("http://cloud.msedu.example/a"));
    }
}
