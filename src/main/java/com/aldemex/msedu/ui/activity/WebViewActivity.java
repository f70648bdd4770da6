/*
 * Hosts an H5 page in a WebView and acts as its native bridge. Page script calls the
 * @JavascriptInterface methods exposed as android_js_interface, and most of them only post a
 * Message to sMainHandler. The handler does the work on the main thread and answers by loading
 * javascript: URLs that call named page functions, usually with a final status of 1, 0 or -1. The
 * bridge covers photo and voice upload, Wi-Fi and location queries with an attendance-radius
 * check, QR scanning, phone calls, user info and WeChat Pay ordering. Fields such as type,
 * mLocationJson and file_path carry state from a JS call to its later result. init(Bundle) loads
 * the PAGE_URL page, and for any type other than 1 it also sets up location, the receiver,
 * EventBus and a token check, which onDestroy tears down.
 */
package com.aldemex.msedu.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.czt.mp3recorder.AudioNoPermissionEvent;
import com.czt.mp3recorder.Mp3Recorder;
import com.czt.mp3recorder.Mp3RecorderUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.AudioRecorderComponent;
import com.aldemex.msedu.component.H5FileOpenHelper;
import com.aldemex.msedu.component.PayComponent;
import com.aldemex.msedu.component.UploadFileManager;
import com.aldemex.msedu.component.WifiComponent;
import com.aldemex.msedu.component.base.ActivityManager;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.TakeOrderBean;
import com.aldemex.msedu.model.bean.UploadFileBean;
import com.aldemex.msedu.model.bean.UserInfoBean;
import com.aldemex.msedu.model.bean.WXPayBean;
import com.aldemex.msedu.model.bean.WifiBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.model.http.api.DataApi;
import com.aldemex.msedu.model.http.base.DefaultDisposableObserver;
import com.aldemex.msedu.ui.widget.CameraPopWindow;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.MD5Util;
import com.aldemex.msedu.utils.NetWorkUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.StringOperator;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes for sMainHandler; each bridge method posts one so its work runs on the main
	 * thread. MSG_GET_TITLE and MSG_USER_INFO both equal 16, and the handler's switch names only
	 * MSG_GET_TITLE.
	 */
	private static final int MSG_CALL_PHONE = 18;
	private static final int MSG_CANCEL_RECORD = 17;
	private static final int MSG_GET_CONNECTED_WIFI = 2;
	private static final int MSG_GET_TITLE = 16;
	private static final int MSG_GET_USER_INFO = 6;
	private static final int MSG_GET_WIFI_LIST = 3;
	private static final int MSG_GPS_LOCATION = 4;
	private static final int MSG_SCAN_QRCODE = 9;
	private static final int MSG_START_RECORD = 7;
	private static final int MSG_STOP_RECORD = 8;
	private static final int MSG_USER_INFO = 16;
	private static final int MSG_USE_PICTURE = 1;
	private static final int MSG_WECHAT_PAY = 5;
	public static final String PAGE_URL = "page_url";//加载网页窗口对应的url
	/**
	 * Status passed as the last argument of most JS callbacks: 1 succeeded, 0 failed, -1 refused
	 * or unavailable (for example no Wi-Fi info, no permission, or no GPS).
	 */
	private static final int STATUS_JS_CODE_FAILURE = 0;
	private static final int STATUS_JS_CODE_REFUSE = -1;
	private static final int STATUS_JS_CODE_SUCCEED = 1;
	public static final String SUPPORT_ZOOM = "support_zoom";

	private WebView mWv;

	/**
	 * Image-click script read from the asset show_web_big_image.js. It is static, so it is read
	 * once and then reused by every instance of this activity in the process.
	 */
	private static String sJSRule;

	/**
	 * URL from the PAGE_URL extra; when it is empty, init(Bundle) returns before loading anything.
	 */
	private String page_url;

	/**
	 * Created and registered only for pages whose type is not 1; onDestroy unregisters it when it
	 * is non-null.
	 */
	private SimpleReceiver sSimpleReceiver;
	/**
	 * Downloads and opens file links caught by shouldOverrideUrlLoading; reset in onDestroy.
	 */
	private H5FileOpenHelper mH5FileOpenHelper;
	/**
	 * Photo source popup opened by MSG_USE_PICTURE once camera permission is held; its cancel
	 * listener reports a cancel to the page through getImageCancel.
	 */
	private CameraPopWindow mCameraPopWindow;
	private AudioRecorderComponent sRecorderComponent;

	@SuppressLint("HandlerLeak")
	private Handler sMainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_USE_PICTURE: {
					// With camera permission the popup opens at once. Otherwise EasyPermissions
					// asks, and onPermissionsGranted or onPermissionsDenied finishes the flow
					// under RC_APPLY_CAMERA_PERMISSION.
					boolean hadCameraPermission = EasyPermissions.hasPermissions(WebViewActivity.this, camera_permissions);
					LogUtil.d("had_camera_permission=" + hadCameraPermission);
					if (hadCameraPermission) {
						mCameraPopWindow.show();
					} else {
						EasyPermissions.requestPermissions(WebViewActivity.this, getString(R.string.msedu_request_per_camera),
										Constants.RequestCodes.RC_APPLY_CAMERA_PERMISSION, camera_permissions);
					}
				}
				break;
				case MSG_GET_CONNECTED_WIFI: {
					// RxPermissions emits one combined result, which is true only when both
					// location permissions are granted.
					@SuppressLint("CheckResult") Consumer<Boolean> consumer = new Consumer<Boolean>() {
						@Override
						public void accept(Boolean passed) throws Exception {
							if (passed) {
								WifiInfo wifiInfo = WifiComponent.getInstance().getConnectedWifiInfo(WebViewActivity.this);
								if (wifiInfo != null) {
									// WifiInfo returns a UTF-8 SSID wrapped in double quotes. The
									// SSID then goes through toJsString because it is free text
									// that may hold quotes, while the BSSID is placed between
									// single quotes as is.
									String ssid = StringOperator.removeQuotation(wifiInfo.getSSID());
									String bssid = wifiInfo.getBSSID();
									mWv.loadUrl("javascript:vk_connectedWifiCallback(" + toJsString(ssid) + ",'" + bssid + "',1)");
								} else {
									// With no connection info, both strings are empty and the
									// status is -1.
									mWv.loadUrl("javascript:vk_connectedWifiCallback('" + "" + "','" + "" + "',"
													+ STATUS_JS_CODE_REFUSE + ")");
								}
							} else {
								//权限拒绝后的提示
								ToastUtil.showLongToast("打卡需要定位权限");
							}
						}
					};

					@SuppressLint("CheckResult") RxPermissions rxPermissions = new RxPermissions(WebViewActivity.this);
					rxPermissions
									.request(Manifest.permission.ACCESS_FINE_LOCATION,
													Manifest.permission.ACCESS_COARSE_LOCATION)
									.subscribe(consumer);

				}
				break;
				case MSG_GET_WIFI_LIST: {
					// Unlike the connected-Wi-Fi case, no permission is requested here. A null
					// bean reports -1; otherwise the bean's toString text is escaped with
					// toJsString and sent with status 1.
					WifiBean wifiBean = WifiComponent.getInstance().getWifiList(WebViewActivity.this);
					if (wifiBean == null) {
						mWv.loadUrl("javascript:vk_wifiListCallback('" + "" + "'," + STATUS_JS_CODE_REFUSE + ")");
					} else {
						mWv.loadUrl("javascript:vk_wifiListCallback(" + toJsString(wifiBean.toString()) + "," + STATUS_JS_CODE_SUCCEED + ")");
					}
				}
				break;
				case MSG_GPS_LOCATION: {
					// With the GPS provider off, the request fails at once through
					// getLocationError, so the page gets the failure reply for whichever bridge
					// call last set mLocationJson.
					if (!isGpsOPen()) {//没有打开GPS
						getLocationError();
					} else {
						boolean hadLocationPermission = EasyPermissions.hasPermissions(WebViewActivity.this, location_permissions);
						LogUtil.d("had_location_permission?  " + hadLocationPermission);
						if (hadLocationPermission) {
							// mLocationClient is created only by initAMapLocation, which runs for
							// pages whose type is not 1; the fix arrives later in
							// mLocationListener.
							if (mLocationClient != null) {
								mLocationClient.startLocation();
							}

						} else {
							//申请权限
							@SuppressLint("CheckResult") Consumer<Boolean> consumer = new Consumer<Boolean>() {
								/**
								 * 权限申请结果
								 * @param passed
								 * @throws Exception
								 */
								@SuppressLint("CheckResult")
								@Override
								public void accept(Boolean passed) throws Exception {
									// The permission result comes from RxPermissions. A grant
									// starts the single-shot location; a denial only shows a
									// toast.
									if (passed) {
										if (mLocationClient != null) {
											mLocationClient.startLocation();
										}
									} else {
										ToastUtil.showShortToastCenter(getString(R.string.msedu_refuse_per_gps));
									}
								}
							};
							@SuppressLint("CheckResult") RxPermissions rxPermissions = new RxPermissions(WebViewActivity.this);
							rxPermissions
											.request(Manifest.permission.ACCESS_FINE_LOCATION,
															Manifest.permission.ACCESS_COARSE_LOCATION)
											.subscribe(consumer);
						}
					}
				}
				break;

				// Registers the app id with the payment SDK before ordering, so the later doPay
				// can use it; the server order and the pay screen follow asynchronously in
				// takeOrder.
				case MSG_WECHAT_PAY:
					WXPayBean wxPayBean = (WXPayBean) msg.obj;
					//先注册appid，再下单并调用微信支付
					final String payAppId = wxPayBean.getApp_id();
					PayComponent.getInstance().registerApp(payAppId);//向微信注册应用
					takeOrder(wxPayBean);
					break;

				// Starts a new recording into a fresh file: an 8-character random name ending in
				// .amr under the external storage root. init() then builds a new Mp3Recorder for
				// that path with a 120-second cap. isRecording lets onWindowFocusChanged stop the
				// recording when focus is lost.
				case MSG_START_RECORD: {//录音
					isRecording = true;
					String random = BaseActivity.getRandomString(8) + ".amr";
					file_path = Environment.getExternalStorageDirectory() + File.separator + random;
					LogUtil.d("file:" + file_path);
					init();
					sMp3Recorder.start();
					LogUtil.d("STATE=" + sMp3Recorder.getRecorderState());
					break;
				}
				// Stops the recorder and uploads the file. An empty file_path means no recording
				// was ever started, so nothing is reported. A missing or 0-byte file makes
				// fileSize return 0, and the page gets status 0. The recorder is cleared, so a
				// repeated stop only recomputes the size and sends nothing.
				case MSG_STOP_RECORD: {//停止录音
					isRecording = false;
					if (TextUtils.isEmpty(file_path)) {
						return;
					}
					File file = new File(file_path);
					long fileSize = fileSize(file);
					LogUtil.d("file_size=" + fileSize);
					if (sMp3Recorder != null) {
						sMp3Recorder.stop(3);
						sMp3Recorder = null;
						if (fileSize > 0) {
							// Ends the page's loading state with 1 before the upload starts. The
							// file URL arrives later through vkCallBack_uesRecoredVoice. An upload
							// error goes through MSG_CANCEL_RECORD with status 0.
							mWv.loadUrl("javascript:vk_cancelVoiceLoadingCallBack(1)");
							// type is the field last set by vk_toUseRecoredVoice, sent as the
							// upload category.
							UploadFileManager.uploadFile(
											WebViewActivity.this,
											new File(file_path),
											type,
											new UploadFileManager.Listener() {
												@Override
												public void onStart() {
													showLoading();
												}

												@Override
												public void onSuccess(String fileName, UploadFileBean bean) {
													hideLoading();
													String http_url = bean.getHTTP_URL();
													mWv.loadUrl("javascript:vkCallBack_uesRecoredVoice('" + http_url + "',1)");
												}

												@Override
												public void onError(String fileName, Throwable t) {
													hideLoading();
													Message.obtain(sMainHandler, MSG_CANCEL_RECORD, STATUS_JS_CODE_FAILURE)
																	.sendToTarget();
												}
											});
						} else {
							mWv.loadUrl("javascript:vk_cancelVoiceLoadingCallBack(0)");
						}
					}
					break;
				}
				case MSG_SCAN_QRCODE: {
					// Opens ScanActivity through ZXing's IntentIntegrator; the result comes back
					// in onActivityResult under IntentIntegrator.REQUEST_CODE.
					new IntentIntegrator(WebViewActivity.this).setCaptureActivity(ScanActivity.class).initiateScan();
				}
				break;
				case MSG_GET_USER_INFO:
					getUserInfo();
					break;
				// Applies the title the page supplied, cut the same way as in onPageFinished. A
				// title of 10 or more characters keeps its first 9: a 12-character title shows 9
				// characters, and a 9-character title is unchanged.
				case MSG_GET_TITLE:
					String title = (String) msg.obj;
					LogUtil.d("title:" + title);
					if (title != null && title.length() >= 10) {
						title = title.substring(0, 9);
					}
					int color = getResources().getColor(R.color.color_0f1c33);
					TitleBarWidget.injectActivity(WebViewActivity.this).setTitle(title, color);
					break;
				// msg.obj must be one of the STATUS_JS_CODE values boxed as an Integer; it is
				// unboxed and passed straight to vk_cancelVoiceLoadingCallBack.
				case MSG_CANCEL_RECORD:
					isRecording = false;
					int tag = (int) msg.obj;
					mWv.loadUrl("javascript:vk_cancelVoiceLoadingCallBack(" + tag + ")");
					break;
				// Asks for CALL_PHONE on every call, and RxPermissions answers true at once when
				// the permission is already held. ACTION_CALL then places the call directly
				// instead of opening the dialer.
				case MSG_CALL_PHONE:
					String mobile = (String) msg.obj;
					@SuppressLint("CheckResult") RxPermissions permConsumer = new RxPermissions(WebViewActivity.this);
					permConsumer.request(Manifest.permission.CALL_PHONE).subscribe(passed -> {
						if (passed) {
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + mobile));
							startActivity(intent);
						} else {
							//权限拒绝后的提示
							ToastUtil.showShortToastCenter(getString(R.string.msedu_refuse_per_call_hone));
						}
					});
					break;
				default:
					super.handleMessage(msg);
			}
		}
	};

	/**
	 * Handles the two actions added in registerReceiver. A close-system-dialogs broadcast whose
	 * reason is homekey means the Home button was pressed, so voice playing in the page is
	 * stopped. The payment-result broadcast's int extra result is forwarded unchanged to
	 * vkCallBack_toUseWechatPay, with -1 when the extra is absent.
	 */
	public class SimpleReceiver extends BroadcastReceiver {
		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.d("action=" + action);
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
					LogUtil.i("home key receiver received the event.");
					//home键处理
					mWv.loadUrl("javascript:vk_userClosePlayVoice()");
				}
			} else if ("com.aldemex.msedu.ACTION_WX_PAY_RESULT".equals(action)) {
				//微信支付结果
				int result = intent.getIntExtra("result", -1);
				mWv.loadUrl("javascript:vkCallBack_toUseWechatPay(" + result + ")");
				LogUtil.i("WX pay result=" + result);
			}
		}
	}

	/**
	 * Sets up the title bar, whose back and close buttons both route to onClick, then loads the
	 * page. The local type read from the intent decides how much is set up and is separate from
	 * the upload field type. Type 1 gets only the WebView, popup and file helper. Any other value
	 * also gets location, the receiver, EventBus and, when the network is available, checkToken.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		TitleBarWidget.injectActivity(this)
						.setBackground(android.R.color.white)
						.setCloseButton(R.drawable.icon_close, this)
						.setBackButton(R.drawable.icon_back, this);
		Intent intent = getIntent();
		page_url = intent.getStringExtra(PAGE_URL);
		int type = intent.getIntExtra("type", 0);
		mWv = findViewById(R.id.wv);
		// Without a URL nothing else is created, so mCameraPopWindow, mH5FileOpenHelper and the
		// listeners stay null.
		if (TextUtils.isEmpty(page_url)) {
			return;
		}
		// type 1 的页面同样会用到文件打开和选图（链接、JS 接口），所以先创建
		mCameraPopWindow = new CameraPopWindow(this);
		mCameraPopWindow.setOnCancelListener(new CameraPopWindow.OnCancelListener() {
			@Override
			public void onCancel() {
				getImageCancel();
			}
		});
		mH5FileOpenHelper = new H5FileOpenHelper(this);
		if (type == 1) {
			initWebView(page_url);
			return;
		}
		initWebView(page_url);
		initAMapLocation();
		registerReceiver();
		EventBus.getDefault().register(this);
		if (NetWorkUtil.isNetworkAvailable(this)) {
			checkToken();
		}
	}

	/**
	 * Loads the URL and configures the WebView. JavaScript and DOM storage are on, the HTTP cache
	 * is bypassed and cleared, a wide viewport with overview scaling is used, and file access and
	 * script-opened windows are allowed. Mixed content is allowed on Lollipop and later. The
	 * client and two JS bridges are attached last.
	 */
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void initWebView(String textUrl) {
		mWv.loadUrl(textUrl);
		WebSettings settings = mWv.getSettings();
		//设置JavaScript可用
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE together with clearCache(true) makes each load fetch from the network and
		// drops files earlier pages left on disk.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWv.clearCache(true);
		//设置视窗调整
		settings.setUseWideViewPort(true);
		//设置页面的缩放，智能缩放，宽视图概览
		settings.setLoadWithOverviewMode(true);
		//设置资源访问权限
		settings.setAllowFileAccess(true);
		//允许JS自动打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);

		settings.setDomStorageEnabled(true);

		settings.setAppCacheEnabled(true);//开启web内容的缓存
		settings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());

		//Android5.0+ 如果https和http混合了，https中的图片就加载不出来了，在当前webview加载https和http混合模式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//5.0以上开启混合模式加载
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		initWebPage();
		// jsCallJavaObj lets page scripts open images in the PictureSelector full-screen preview.
		// The second interface, android_js_interface, exposes every @JavascriptInterface method of
		// this activity.
		mWv.addJavascriptInterface(new JsCallJavaObj() {
			@SuppressLint("CheckResult")
			@JavascriptInterface
			@Override
			public void showBigImg(String url) {
				List<LocalMedia> images = new ArrayList<>();
				LocalMedia media = new LocalMedia();
				media.setPath(url);
				media.setPictureType(PictureMimeType.fileToType(url));
				images.add(media);
				PictureSelector.create(WebViewActivity.this)
								.themeStyle(R.style.picture_Sina_style)
								.openExternalPreview(0, images);
			}

			@SuppressLint("CheckResult")
			@JavascriptInterface
			@Override
			public void showBigImgs(int pos, String jsonUrls) {
				LogUtil.d("showBigImgs jsonUrls:" + jsonUrls + ", pos:" + pos);
				// jsonUrls must be a JSON array of URL strings. Example: ["a.jpg","b.png"] with
				// pos 1 opens the preview on b.png. fileToType derives each entry's media type
				// from its URL.
				JsonArray asJsonArray = new JsonParser().parse(jsonUrls).getAsJsonArray();
				List<LocalMedia> images = new ArrayList<>();
				for (JsonElement imageElement : asJsonArray) {
					String url = imageElement.getAsString();
					LocalMedia media = new LocalMedia();
					media.setPath(url);
					media.setPictureType(PictureMimeType.fileToType(url));
					images.add(media);
				}
				PictureSelector.create(WebViewActivity.this)
								.themeStyle(R.style.picture_Sina_style)
								.openExternalPreview(pos, images);
			}
		}, "jsCallJavaObj");

		//这句话必须要有，否则H5无法调用下面的方法
		mWv.addJavascriptInterface(this, "android_js_interface");
		//适应APP-调试Web
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Remote WebView debugging is enabled only when the app is built debuggable, as read
			// from FLAG_DEBUGGABLE.
			ApplicationInfo appInfo = getApplicationInfo();
			if (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);    //可支持谷歌浏览器WebView远程调试功能
			}
		}
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		// Registered with the permission com.aldemex.msedu.permission.PRIVATE_BROADCAST, so only
		// senders holding it are delivered to this receiver.
		sSimpleReceiver = new SimpleReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction("com.aldemex.msedu.ACTION_WX_PAY_RESULT");
		//设定 receiver有权限去接收特定的广播
		registerReceiver(sSimpleReceiver, filter, "com.aldemex.msedu.permission.PRIVATE_BROADCAST", null);
	}

	/**
	 * 网页加载监听
	 */
	private void initWebPage() {
		mWv.setWebViewClient(new WebViewClient() {
			@SuppressLint("CheckResult")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any non-http(s) scheme is consumed without loading, so tel:, intent: or
				// custom-scheme links do nothing.
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					return true;
				}

				// Links that H5FileOpenHelper recognises as openable files are downloaded and
				// opened natively instead of being navigated to.
				if (H5FileOpenHelper.isSuportOpenFile(url, 2)) {
					mH5FileOpenHelper.downloadAndOpen(url);
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

			/**
			 * 网页加载完成
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String title = view.getTitle();
				if (title != null && title.length() >= 10) {
					title = title.substring(0, 9);
				}
				int color = getResources().getColor(R.color.color_0f1c33);
				TitleBarWidget.injectActivity(WebViewActivity.this).setTitle(title, color);
				//选择联系人回显数据
				if (WebViewActivity.this.getIntent().getSerializableExtra("select_user_list") != null) {
					// When the launching intent carries select_user_list, the chosen contacts are
					// sent back to the page after it loads.
					setChangeUser();
				}
				// Script injection waits 500 ms after the page finishes; vk_pageLoaded lets the
				// page request the same injection itself.
				sMainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setWebImageClick(view);
					}
				}, 500);//延迟注入js
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				//4G和wifi模式没有开启
				if (!NetWorkUtil.is4GAvailable() && !NetWorkUtil.isWifiAvailable()) {
					// The bundled error page is shown only when neither 4G nor Wi-Fi is available;
					// other load errors leave the WebView's own content.
					int color = getResources().getColor(R.color.color_0f1c33);
					mWv.loadUrl("file:///android_asset/网页加载失败.html");
					TitleBarWidget.injectActivity(WebViewActivity.this).setTitle("网页加载失败", color)
									.setBackButton(R.drawable.icon_back);
				}

			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}
		});
	}

	/**
	 * Lets the page trigger the image-click injection; the call is posted because loadUrl must run
	 * on the main thread.
	 */
	@JavascriptInterface
	public void vk_pageLoaded() {
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				setWebImageClick(mWv);
			}
		});
	}

	/**
	 * The first call reads and injects the asset script; later calls reuse the cached string in
	 * sJSRule.
	 */
	private void setWebImageClick(WebView view) {
		if (TextUtils.isEmpty(sJSRule)) {
			loadWebJs(view);
		} else {
			view.loadUrl(sJSRule);
		}
	}

	/**
	 * 注入图片点击js
	 */
	private void loadWebJs(WebView view) {
		// 加入图片点击的JavaScript代码
		try {
			// Lines are joined with no separator into one string that is passed straight to
			// loadUrl, so the asset must hold a javascript: URL.
			StringBuilder sb = new StringBuilder();
			String text;
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.getResources()
							.getAssets().open("show_web_big_image.js")));
			while ((text = bufferedReader.readLine()) != null) {
				sb.append(text);
			}
			bufferedReader.close();
			// The cache is filled before the post. On IOException the cache stays empty, and the
			// next call tries to read the asset again.
			sJSRule = sb.toString();
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					view.loadUrl(sJSRule);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 初始化高德定位
	 */
	private void initAMapLocation() {
		//初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		//初始化AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否只定位一次,默认为false
		mLocationOption.setOnceLocation(true);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
	}

	/**
	 * Single-shot, high-accuracy client built by initAMapLocation. Each startLocation yields one
	 * fix in mLocationListener. onDestroy stops and destroys the client.
	 */
	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Attendance points from vk_locationAvailable, or null after vk_gpsLocation. The value decides
	 * which callback the next fix or failure reports to.
	 */
	private String mLocationJson;

	/**
	 * 高德地图定位监听,定位成功回调信息，设置相关消息
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@SuppressLint("MissingPermission")
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			if (aMapLocation != null) {
				// Error code 0 means a valid fix; any other code goes through getLocationError.
				if (aMapLocation.getErrorCode() == 0) {
					//定位成功回调信息，设置相关消息
					double latitude = aMapLocation.getLatitude();//获取纬度
					double longitude = aMapLocation.getLongitude();//获取经度
					LogUtil.d("AMap:" + latitude + "," + longitude);
					// Plain mode: the coordinates are sent as strings with status 1.
					if (mLocationJson == null || mLocationJson.length() == 0) {
						mWv.loadUrl("javascript:vk_locationCallback('" + latitude + "','" + longitude + "'," + STATUS_JS_CODE_SUCCEED + ")");
					} else {
						// Attendance mode: mLocationJson is an array of objects with string fields
						// lat, lng and valid. The fix counts when it lies within valid of any
						// point, using calculateLineDistance. Example: a point 250 away with valid
						// "200" fails, then a point 60 away with valid "100" passes, so available
						// becomes 1 and the loop stops.
						DPoint dPoint = new DPoint(latitude, longitude);
						CoordinateConverter converter = new CoordinateConverter(WebViewActivity.this);
						try {
							JSONArray jsonArray = new JSONArray(mLocationJson);
							int available = 0;
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								String lat = jsonObject.getString("lat");
								String lng = jsonObject.getString("lng");
								String valid = jsonObject.getString("valid");
								DPoint dPoint2 = new DPoint(Double.valueOf(lat), Double.valueOf(lng));

								float distance = CoordinateConverter.calculateLineDistance(dPoint, dPoint2);

								if (distance <= Float.valueOf(valid)) {
									available = 1;//只要一个点有效，就有效，比如当前有5个点，有2个点有效，3个点无效，那就是有效
									break;
								}
							}
							// The reply carries available (1 or 0), the fix and the address as one
							// JSON string inside single quotes.
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("available", available);
							jsonObject.put("lat", latitude);
							jsonObject.put("lng", longitude);
							jsonObject.put("address", aMapLocation.getAddress());
							mWv.loadUrl("javascript:vk_locationAvailableCallback('" + jsonObject.toString() + "')");
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					getLocationError();
				}
			}
		}
	};

	/**
	 * Posted by the recorder library when it cannot record for lack of audio permission. The
	 * page's loading state ends with -1 and the recorder is stopped. ThreadMode.MAIN delivers the
	 * event on the main thread, and only after init(Bundle) has registered this activity.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AudioNoPermissionEvent event) {
		if (event != null) {
			LogUtil.e("event tag=" + event.getTag());
		}
		mWv.loadUrl("javascript:vk_cancelVoiceLoadingCallBack(-1)");
		if (sMp3Recorder != null) {
			sMp3Recorder.stop(3);
		}
	}


	/**
	 * EasyPermissions result for requests made through its API. An audio grant does not start
	 * recording: the page only gets status 1 and must call vk_toUseRecoredVoice again. A location
	 * grant reposts MSG_GPS_LOCATION, and a camera grant opens the popup.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		if (Constants.RequestCodes.RC_APPLY_AUDIO_PERMISSION == requestCode) {
			LogUtil.i("accept to use record permissions");
			Message.obtain(sMainHandler, MSG_CANCEL_RECORD, STATUS_JS_CODE_SUCCEED).sendToTarget();
		} else if (Constants.RequestCodes.RC_APPLY_LOCATION_PERMISSION == requestCode) {
			LogUtil.i("accept to use location permissions");
			Message.obtain(sMainHandler, MSG_GPS_LOCATION).sendToTarget();
		} else if (requestCode == Constants.RequestCodes.RC_APPLY_CAMERA_PERMISSION) {
			LogUtil.d("accept to use camera permission");
			mCameraPopWindow.show();
		}
	}

	/**
	 * Each denial shows a toast. An audio denial also reports -1, and a camera denial closes the
	 * popup and reports a cancel.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		if (Constants.RequestCodes.RC_APPLY_AUDIO_PERMISSION == requestCode) {
			LogUtil.e("refuse to use record permissions");
			Message.obtain(sMainHandler, MSG_CANCEL_RECORD, STATUS_JS_CODE_REFUSE).sendToTarget();
			ToastUtil.showShortToastCenter(getString(R.string.msedu_refuse_per_record));
		} else if (Constants.RequestCodes.RC_APPLY_LOCATION_PERMISSION == requestCode) {
			LogUtil.e("refuse to use location permissions");
			ToastUtil.showShortToastCenter(getString(R.string.msedu_refuse_per_gps));
		} else if (requestCode == Constants.RequestCodes.RC_APPLY_CAMERA_PERMISSION) {
			LogUtil.e("refuse to use camera permission");
			ToastUtil.showShortToastCenter(getString(R.string.msedu_refuse_per_camera));
			mCameraPopWindow.dismiss();
			getImageCancel();
		}
	}

	/**
	 * Tells the page that an image request ended with no result: empty data and status 0.
	 */
	protected void getImageCancel() {
		mWv.loadUrl("javascript:vkCallBack_uesPhotoLibraryResult('',0)");
	}

	private static String toJsString(String value) {
		String quoted = JSONObject.quote(value);
		return "'" + quoted.substring(1, quoted.length() - 1).replace("'", "\\'").replace("%", "\\u0025") + "'";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("requestCode:" + requestCode);
		// Among OK results, only CHOOSE_REQUEST is handled. The first entry's path is chosen as
		// the compressed path if present, else the cut path, else the original.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case PictureConfig.CHOOSE_REQUEST:
					// 图片选择结果回调
					List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

					// 例如 LocalMedia 里面返回三种path
					// 1.media.getPath(); 为原图path
					// 2.media.getCutPath();为裁剪后path，需判断media.isCut();切勿直接使用
					// 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();切勿直接使用
					// 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
					for (LocalMedia media : selectList) {
						Log.i("图片-----》", media.getPath());

					}//end for
					// selectList.get(0) needs at least one selected item.
					LocalMedia media = selectList.get(0);
					String path = media.getPath();
					if (media.isCut()) {
						path = media.getCutPath();
					}
					if (media.isCompressed()) {
						path = media.getCompressPath();
					}
					// All selected files go up in one request with the type set by
					// vk_toUsePhotoLibrary. On success the whole CommonBean is turned into JSON by
					// Gson and sent to the page with status 1; on error getImageCancel runs.
					UploadFileManager.updateFiles(
									this,
									selectList,
									type,
									new UploadFileManager.DualListener() {
										@Override
										public void onStart() {
											showLoading();
										}

										@Override
										public void onSuccess(CommonBean<List<UploadFileBean>> response) {
											hideLoading();
											String result = new Gson().toJson(response);
											mWv.loadUrl("javascript:vkCallBack_uesPhotoLibraryResult('" + result + "',1)");
										}

										@Override
										public void onError(String msg, Throwable t) {
											hideLoading();
											getImageCancel();
										}
									});

					break;
			}//end switch
		} else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
			getImageCancel();// 选图/拍照被取消（弹窗关闭时不再报取消）
		}
		// 扫码结果：ScanActivity 以 RESULT_OK 返回
		if (requestCode == IntentIntegrator.REQUEST_CODE) {
			// Parsed whatever the result code; a cancelled scan gives null contents, and the page
			// is not called.
			IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			LogUtil.d("result:" + intentResult);
			if (intentResult != null && intentResult.getContents() != null) {
				ToastUtil.showLongToastCenter("扫描成功，条码值: " + intentResult.getContents());
				mWv.loadUrl("javascript:vk_toUseScancodeCallBack(" + toJsString(intentResult.getContents()) + ",1)");
			}
		}
	}

	/**
	 * iv_left_1 walks back through the WebView history and closes the activity at the first page;
	 * iv_left_2 always closes it.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_left_1:
				LogUtil.d("pressed back button");
				if (mWv.canGoBack()) {
					mWv.goBack();
					LogUtil.d("go back web page");
				} else {
					ActivityManager.getInstance().popActivity(this);
					LogUtil.d("exit web view");
				}
				break;
			case R.id.iv_left_2:
				LogUtil.d("pressed close button");
				ActivityManager.getInstance().popActivity(this);
				break;
		}
	}

	/**
	 * Back walks the WebView history and leaves the activity only at the first page. In both cases
	 * the page is told to stop voice playback and the key is consumed, so the default back
	 * handling never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.d("keycode=" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWv.canGoBack()) {
				mWv.goBack();
			} else {
				ActivityManager.getInstance().popActivity(this);
			}
			mWv.loadUrl("javascript:vk_userClosePlayVoice()");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//图片上传
	@JavascriptInterface
	public void vk_toUsePhotoLibrary(int type) {
		// Stores the upload category that onActivityResult uses later; the handler does not read
		// msg.obj.
		this.type = type;
		LogUtil.d("vk_toUsePhotoLibrary: type=" + type);
		Message.obtain(sMainHandler, MSG_USE_PICTURE, type).sendToTarget();
	}

	//调用native返回获取已连接的WiFi信息（如果wifi不可用，需要在页面上明确提示）
	@JavascriptInterface
	public void vk_getConnectedWifi() {
		LogUtil.d("vk_getConnectedWifi");
		Message.obtain(sMainHandler, MSG_GET_CONNECTED_WIFI).sendToTarget();
	}

	//调用native返回获取已连接的WiFi信息列表（如果wifi不可用，需要在页面上明确提示）
	@JavascriptInterface
	public void vk_getWifiList() {
		LogUtil.d("vk_getWifiList");
		Message.obtain(sMainHandler, MSG_GET_WIFI_LIST).sendToTarget();
	}

	//调用native返回获取GPS经纬度
	@JavascriptInterface
	public void vk_gpsLocation() {
		LogUtil.d("vk_gpsLocation");
		// Clearing mLocationJson selects plain mode, so the result goes to vk_locationCallback.
		mLocationJson = null;
		Message.obtain(sMainHandler, MSG_GPS_LOCATION).sendToTarget();
	}

	//调用native返回获取GPS经纬度以及考勤是否有效
	@JavascriptInterface
	public void vk_locationAvailable(String locationJson) {
		LogUtil.d("vk_getLbsValid");
		// A JSON array of points selects attendance mode, checked against the fix in
		// mLocationListener.
		mLocationJson = locationJson;
		Message.obtain(sMainHandler, MSG_GPS_LOCATION).sendToTarget();
	}

	/**
	 * Sends the failure reply for the current mode. Plain mode gets '0','0' with -1. Attendance
	 * mode gets available -1, zero coordinates and an empty address.
	 */
	private void getLocationError() {
		if (mLocationJson == null) {
			mWv.loadUrl("javascript:vk_locationCallback('0','0'," + STATUS_JS_CODE_REFUSE + ")");
		} else {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("available", -1);
				jsonObject.put("lat", 0);
				jsonObject.put("lng", 0);
				jsonObject.put("address", "");
				mWv.loadUrl("javascript:vk_locationAvailableCallback('" + jsonObject.toString() + "')");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断GPS的有无
	 */
	public boolean isGpsOPen() {
		// Only the GPS provider counts, so network-only location makes this false and
		// MSG_GPS_LOCATION reports a failure.
		LocationManager locationManager
						= (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	//微信支付，入参order_id，product_name，product_desc，product_attach，payment_no，payment_money，
	// key（用于获取微信统一下单接口sign参数）以及app_id（应用注册的appid）、MCHID
	@JavascriptInterface
	public void vk_toUseWechatPay(
					String order_id, String product_name, String product_desc, String product_attach, String payment_no,
					String payment_money, String key, String app_id, String MCHID) {

		// The key is masked in the log. All nine values are copied into a WXPayBean and handed to
		// the main thread as msg.obj.
		LogUtil.i("vk_toUseWechatPay:order_id=" + order_id
						+ ",product_name=" + product_name
						+ ",product_desc=" + product_desc
						+ ",product_attach=" + product_attach
						+ ",payment_no=" + payment_no
						+ ",payment_money=" + payment_money
						+ ",key=***"
						+ ",app_id=" + app_id
						+ ",MCHID=" + MCHID);
		WXPayBean wxPayBean = new WXPayBean();
		wxPayBean.setOrder_id(order_id);
		wxPayBean.setProduct_name(product_name);
		wxPayBean.setProduct_desc(product_desc);
		wxPayBean.setProduct_attach(product_attach);
		wxPayBean.setPayment_no(payment_no);
		wxPayBean.setPayment_money(payment_money);
		wxPayBean.setKey(key);
		wxPayBean.setApp_id(app_id);
		wxPayBean.setMCHID(MCHID);
		Message.obtain(sMainHandler, MSG_WECHAT_PAY, wxPayBean).sendToTarget();

	}

	/**
	 * Returns the page's JSON to the calling activity as the extra json with RESULT_OK, then
	 * closes.
	 */
	@JavascriptInterface
	public void vk_shareTo(String json) {
		LogUtil.i("vk_shareTo=" + json);
		Intent intent = new Intent();
		intent.putExtra("json", json);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Serialises the select_user_list extra with Gson and, 500 ms later, passes it to
	 * set_change_user inside single quotes.
	 */
	public void setChangeUser() {
		//选择联系人回显数据
		ArrayList selectUsers = (ArrayList) getIntent().getSerializableExtra("select_user_list");
		Gson gson = new Gson();
		final String jsonStr = gson.toJson(selectUsers);
		LogUtil.d("jsonStr:" + jsonStr);
		mWv.postDelayed(new Runnable() {
			@Override
			public void run() {
				mWv.loadUrl("javascript:set_change_user('" + jsonStr + "')");
			}
		}, 500);

	}


	//群聊搜索
	@JavascriptInterface
	public void vk_queryUser(String query) {
		RetrofitService
						.getInstance()
						.queryXXTUser(
										query,
										new DefaultDisposableObserver<String>(this) {
											@Override
											public void onSuccess(String response) {
												Gson gson = new Gson();
												// toJson on a String yields a quoted JSON literal:
												// abc becomes "abc". This lets setQueryUser splice
												// it into the call without adding quotes.
												String result = gson.toJson(response);
												setQueryUser(result);
											}
										});
	}

	//返回查询数据
	public void setQueryUser(String jsonStr) {
		LogUtil.d("jsonStr:" + jsonStr);
		mWv.loadUrl("javascript:set_query_user(" + jsonStr + ")");
	}

	//获取当前选择语言
	@JavascriptInterface
	public String vk_getLanguage() {
		// Returns the code synchronously and also posts it to vk_getLanguageCallBack. The code is
		// en when English is selected and cn otherwise.
		String language = LanguageUtil.isEnglish() ? "en" : "cn";
		setLanguage(language);
		return language;
	}

	private void setLanguage(String str) {
		final String language = str;
		mWv.post(new Runnable() {
			@Override
			public void run() {
				mWv.loadUrl("javascript:vk_getLanguageCallBack('" + language + "')");
			}
		});
	}

	//录音
	@JavascriptInterface
	public void vk_toUseRecoredVoice(int type) {
		// Sets the upload category, then starts recording if the record permissions are held.
		// Without them the page hears -1 at once and the permission prompt follows.
		this.type = type;
		LogUtil.d("vk_toUseRecoredVoice: type=" + type);
		boolean hadRecordPermission = EasyPermissions.hasPermissions(this, record_permissions);
		LogUtil.d("had_record_permission?  " + hadRecordPermission);
		if (hadRecordPermission) {
			//有权限 开始录音
			Message.obtain(sMainHandler, MSG_START_RECORD, type).sendToTarget();

		} else {
			//没有权限 申请权限
			Message.obtain(sMainHandler, MSG_CANCEL_RECORD, STATUS_JS_CODE_REFUSE).sendToTarget();
			EasyPermissions.requestPermissions(this, getString(R.string.msedu_request_per_record),
							Constants.RequestCodes.RC_APPLY_AUDIO_PERMISSION, record_permissions);
		}
	}

	//录音结束
	@JavascriptInterface
	public void vk_toStopRecoredVoice() {
		LogUtil.d("vk_toStopRecoredVoice");
		Message.obtain(sMainHandler, MSG_STOP_RECORD).sendToTarget();
	}

	//获取当前用户信息
	@JavascriptInterface
	public void vk_toGetUserinfo() {
		LogUtil.d("vk_toGetUserinfo");
		Message.obtain(sMainHandler, MSG_GET_USER_INFO).sendToTarget();
	}

	//调用native扫描二维码
	@JavascriptInterface
	public void vk_toUseScancode() {
		Message.obtain(sMainHandler, MSG_SCAN_QRCODE).sendToTarget();
	}

	//获取网页标题
	@JavascriptInterface
	public void vk_getAppTitle(String title) {
		LogUtil.d("vk_getAppTitle:title:" + title);
		Message.obtain(sMainHandler, MSG_GET_TITLE, title).sendToTarget();
	}

	@JavascriptInterface
	public void vk_callPhone(String mobile) {
		Message.obtain(sMainHandler, MSG_CALL_PHONE, mobile).sendToTarget();
	}


	/**
	 * True from MSG_START_RECORD until a stop or cancel message; read by onWindowFocusChanged.
	 */
	private boolean isRecording = false;
	/**
	 * Path of the latest recording, read by MSG_STOP_RECORD; it is not cleared after the upload.
	 */
	private String file_path;
	/**
	 * Tags that tell uploadFile's callbacks whether the file was a recording or an image.
	 */
	private static final int TAG_RECORD_FILE = 4097;
	private static final int TAG_IMG_FILE = 4098;
	/**
	 * Recorder for the current recording; set to null after a normal stop.
	 */
	private Mp3Recorder sMp3Recorder;

	/**
	 * Builds a fresh recorder for file_path with a 120-second cap, so file_path must be set first,
	 * as MSG_START_RECORD does.
	 */
	private void init() {
		Mp3RecorderUtil.init(getApplicationContext(), true);
		sMp3Recorder = new Mp3Recorder();
		sMp3Recorder
						.setOutputFile(file_path)
						.setMaxDuration(120);//设置最大录音时长，单位 s

	}

	/**
	 * 获取文件大小
	 *
	 * @param file
	 * @return 文件大小（字节）
	 */
	public long fileSize(File file) {
		// A null or missing file counts as 0 bytes, which MSG_STOP_RECORD treats as an empty
		// recording.
		if (file == null) return 0;
		if (!file.exists()) {
			return 0;
		}
		return file.length();
	}

	//上传类型
	private int type = 1;

	/**
	 * Multipart upload of one file. fileName, user_id and company_id come from SPUtil, the current
	 * type is sent as UploadType, and the file goes in the part named data. The CommonBean
	 * callback routes by tag: a recording sends its first HTTP_URL, or 0 when data is null, and an
	 * image sends the whole bean as JSON. Success, failure and business error all delete the local
	 * file, and a failed recording also reports 0.
	 */
	private void uploadFile(final File file, final int tag) {
		DataApi api = RetrofitService.getInstance().getApi();
		Map<String, RequestBody> params = new HashMap<>();

		params.put("fileName", toRequestBody(file.getName()));
		String userId = SPUtil.getString("USER_ID");
		params.put("user_id", toRequestBody(userId));
		String companyId = SPUtil.getString("COMPANY_ID");
		params.put("company_id", toRequestBody(companyId));

		params.put("UploadType", toRequestBody(String.valueOf(type)));

		String fileName = file.getName();
		LogUtil.d("file_name:" + fileName
						+ ",user_id:" + userId
						+ ",company_id:" + companyId
						+ ",type=" + type);
		RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
		LogUtil.d("file:" + file.toString());
		MultipartBody.Part body = MultipartBody.Part.createFormData("data", file.getName(), fileBody);

		addDisposable(RetrofitService
						.getInstance()
						.uploadFile(params,
										body,
										new DefaultDisposableObserver<List<UploadFileBean>>(this) {

											@Override
											public void onSuccess(List<UploadFileBean> list) {

											}

											@Override
											protected void onSuccess(CommonBean<List<UploadFileBean>> commonBean) throws Exception {
												if (commonBean == null) {
													return;
												}
												List<UploadFileBean> data = commonBean.getData();
												switch (tag) {
													case TAG_RECORD_FILE:
														if (data != null) {
															// data.get(0) needs a non-empty list whenever data
															// is present.
															String http_url = data.get(0).getHTTP_URL();
															mWv.loadUrl("javascript:vkCallBack_uesRecoredVoice('" + http_url + "',1)");
														} else {//失败
															mWv.loadUrl("javascript:vk_cancelVoiceLoadingCallBack(0)");
														}

														break;
													case TAG_IMG_FILE:
														String result = new Gson().toJson(commonBean);
														mWv.loadUrl("javascript:vkCallBack_uesPhotoLibraryResult('" + result + "',1)");
														break;
												}

												try {
													file.delete();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}


											@Override
											protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
												super.onFailure(t, isNetworkError);
												if (tag == TAG_RECORD_FILE) {
													Message.obtain(sMainHandler, MSG_CANCEL_RECORD, STATUS_JS_CODE_FAILURE).sendToTarget();
												}
												try {
													file.delete();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}

											@Override
											protected void onBusinessError(int statusCode, String message) throws Exception {
												super.onBusinessError(statusCode, message);
												if (tag == TAG_RECORD_FILE) {
													Message.obtain(sMainHandler, MSG_CANCEL_RECORD, STATUS_JS_CODE_FAILURE).sendToTarget();
												}
												try {
													file.delete();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}));
	}

	/**
	 * Fetches the current user's info. The bean's toString text is HTML-encoded, so quotes cannot
	 * close the single-quoted argument, and is sent to vk_toGetUserinfoCallBack with the stored
	 * SECRET_KEY. A null body sends nothing.
	 */
	private void getUserInfo() {
		DataApi api = RetrofitService.getInstance().getApi();
		String userId = SPUtil.getString("USER_ID");
		api.getUserInfo(userId).enqueue(new SimpleCallback<List<UserInfoBean>>(this) {
			@Override
			public void onResponse(@NonNull Call<CommonBean<List<UserInfoBean>>> call, @NonNull Response<CommonBean<List<UserInfoBean>>> response) {
				super.onResponse(call, response);
				CommonBean<List<UserInfoBean>> commonBean = response.body();
				if (commonBean == null) {
					return;
				}
				String result = commonBean.toString();
				LogUtil.d(result);
				String data = TextUtils.htmlEncode(result);
				String secretKey = SPUtil.getString("SECRET_KEY");
				mWv.loadUrl("javascript:vk_toGetUserinfoCallBack('" + data + "','" + secretKey + "',1)");
			}
		});
	}

	/**
	 * 窗口焦点发生改变，比如打开、关掉APP，应用锁屏，解锁都会回调
	 *
	 * @param hasFocus
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtil.d("onWindowFocusChanged,hasFocus=" + hasFocus);
		// Losing focus mid-recording, as when the app goes to the background or the screen locks,
		// stops the recording and uploads what was captured so far.
		if (!hasFocus && isRecording) {
			//录音过程中将App切到后台了，停止录音
			Message.obtain(sMainHandler, MSG_STOP_RECORD).sendToTarget();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the location client and recorder, unregisters EventBus and the receiver, tells
		// the page to stop voice playback, and resets the file helper.
		super.onDestroy();
		//时刻记得销毁定位客户端，防止内存泄漏
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		if (sMp3Recorder != null) {
			sMp3Recorder.stop(3);
		}
		EventBus.getDefault().unregister(this);
		// 每次退出H5界面，都要去停止播放声音
		mWv.loadUrl("javascript:vk_userClosePlayVoice()");
		if (sSimpleReceiver != null) {
			unregisterReceiver(sSimpleReceiver);
		}
		if (mH5FileOpenHelper != null) {
			mH5FileOpenHelper.reset();
		}
	}

	/**
	 * 检查token
	 */
	protected void checkToken() {
		//MD5(时间戳（毫秒）＋#-#＋秘钥KEY)
		DataApi api = RetrofitService.getInstance().getApi();
		// The check is signed as MD5 of timestamp + "#-#" + SECRET_KEY; timestamp 1000 with key k
		// hashes "1000#-#k". A missing user id or key skips the server and broadcasts a logout. An
		// empty key is first replaced by test, which the equals check then catches.
		String user_id = SPUtil.getString("USER_ID");
		String timestamp = System.currentTimeMillis() + "";//毫秒
		String secretKey = SPUtil.getString("SECRET_KEY");
		if (TextUtils.isEmpty(secretKey)) {
			secretKey = "test";
		}
		String s = MD5Util.md5(timestamp + "#-#" + secretKey);
		//如果secretKey没存，直接走登录
		if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(secretKey) || "test".equals(secretKey)) {
			toLogin();
			return;
		}

		Log.e("sssss", user_id + "===" + timestamp + "===" + s);
		api.checkToken(user_id, timestamp, s).enqueue(new SimpleCallback<Object>(this) {
			@Override
			public void onResponse(@NonNull Call<CommonBean<Object>> call, @NonNull Response<CommonBean<Object>> response) {
				super.onResponse(call, response);
				CommonBean<Object> commonBean = response.body();
				if (commonBean == null) {
					return;
				}
				// 403 has no break, so it logs both messages. None of 403, 406 or 200 does more
				// than log, while a failed call logs out.
				switch (commonBean.getStatusCode()) {
					case 403:
						LogUtil.e("token过期，这时可能是过期了，被别人登录了");
					case 406:
						LogUtil.e("secretkey不匹配");
						break;

					case 200://一致
						break;
				}
			}

			@Override
			public void onFailure(@NonNull Call<CommonBean<Object>> call, @NonNull Throwable t) {
				super.onFailure(call, t);
				toLogin();
			}
		});
	}

	/**
	 * Broadcasts ACTION_LOG_OUT, delivered only to receivers holding the private permission.
	 */
	private void toLogin() {
		//发送退出登录的广播
		Intent intent = new Intent();
		intent.setAction("com.aldemex.msedu.ACTION_LOG_OUT");
		sendBroadcast(intent, "com.aldemex.msedu.permission.PRIVATE_BROADCAST");
		LogUtil.i("Web view 发送退出登录消息");

	}

	/**
	 * Sends the order fields under keys such as appid, mch_id, out_trade_no and total_fee, with
	 * the device IP and the key. On status 200 with data, PayComponent.doPay launches the payment.
	 * SimpleReceiver forwards the payment-result broadcast to the page.
	 */
	private void takeOrder(WXPayBean wxPayBean) {
		if (wxPayBean == null) return;
		DataApi api = RetrofitService.getInstance().getApi();
		Map<String, String> params = new HashMap<>();
		params.put("appid", wxPayBean.getApp_id());
		params.put("mch_id", wxPayBean.getMCHID());
		params.put("body", wxPayBean.getProduct_name());
		params.put("detail", wxPayBean.getProduct_desc());
		params.put("attach", wxPayBean.getProduct_attach());
		params.put("out_trade_no", wxPayBean.getPayment_no());
		// total_fee is the page's payment_money string, sent unchanged.
		params.put("total_fee", wxPayBean.getPayment_money());
		String ip = NetWorkUtil.getIPAddress();
		LogUtil.i("ip:" + ip);
		params.put("spbill_create_ip", ip);//自动获取
		String key = wxPayBean.getKey();
		params.put("key", key);


		api.takeOrder(params).enqueue(new SimpleCallback<TakeOrderBean>() {
			@Override
			public void onResponse(@NonNull Call<CommonBean<TakeOrderBean>> call, @NonNull Response<CommonBean<TakeOrderBean>> response) {
				super.onResponse(call, response);
				CommonBean<TakeOrderBean> commonBean = response.body();
				if (commonBean == null) {
					return;
				}
				// Non-200 responses and missing data end here without notifying the page; network
				// failures are only logged.
				if (commonBean.getStatusCode() == 200) {
					LogUtil.json(commonBean.toString());
					TakeOrderBean takeOrderBean = commonBean.getData();
					if (takeOrderBean == null) return;
					String appid = takeOrderBean.getAppid();
					String partnerid = takeOrderBean.getPartnerid();
					String prepayid = takeOrderBean.getPrepay_id();
					String packageValue = takeOrderBean.getPackageX();
					String noncestr = takeOrderBean.getNonce_str();
					String timestamp = takeOrderBean.getTimestamp();
					//调起支付页面
					PayComponent.getInstance()
									.doPay(
													getIntent(),
													appid,
													partnerid,
													prepayid,
													packageValue,
													noncestr,
													timestamp,
													key);
				}

			}

			@Override
			public void onFailure(@NonNull Call<CommonBean<TakeOrderBean>> call, @NonNull Throwable t) {
				super.onFailure(call, t);
				LogUtil.e("t=" + t);
			}
		});

	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_webview;
	}

	private interface JsCallJavaObj {
		void showBigImg(String url);

		void showBigImgs(int pos, String jsonUrls);

	}
}
