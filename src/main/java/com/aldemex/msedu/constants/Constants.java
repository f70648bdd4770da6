/*
 * Collects app-wide constants and one URL helper. Shared contact lists, SharedPreferences key
 * names read through SPUtil, request codes, broadcast actions, user-type codes and flag values are
 * grouped into nested interfaces. getWebUrl reads the stored secret key and app language and,
 * unless the URL already contains "cloud.msedu", wraps it in the portal jump page so the target
 * travels as one encoded query parameter alongside device type, key, menu flag and language.
 */
package com.aldemex.msedu.constants;

import android.os.Environment;
import android.text.TextUtils;

import com.aldemex.msedu.model.bean.response.ContactBean;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.StringOperator;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public interface Constants {
    /**
     * Interface fields are implicitly public static final, so each of these four lists is one
     * mutable instance shared by the whole process; callers can change its contents but cannot
     * replace it.
     */
    List<ContactBean.UserListBean> mSelectedContactList = new ArrayList<>();
    List<ContactBean.UserListBean> mRecentContactList = new ArrayList<>();
    List<ContactBean.UserListBean> mOrganContactList = new ArrayList<>();
    List<String> mOrganIdList = new ArrayList<>();

    String DEVICE_TYPE = "android";
    /**
     * These values are the stored key names; JPUSH_TAGS and LOG_OUT store under "TAGS" and
     * "LOGOUT", so changing a value orphans data already saved under the old key.
     */
    interface SPConstants {
        String SECRET_KEY = "SECRET_KEY";
        String ACCOUNT = "ACCOUNT";
        String TOKEN_EFFECTIVE = "TOKEN_EFFECTIVE";
        String WIFI_SIGN_ON_OK = "WIFI_SIGN_ON_OK";
        String IS_NOT_FIRST_RUN = "IS_NOT_FIRST_RUN";
        String IS_NOT_SHOW_MASK = "IS_NOT_SHOW_MASK";

        String USER_NAME = "USER_NAME";
        String USER_Image = "USER_Image";
        String USER_ID = "USER_ID";
        String USER_TYPE = "USER_TYPE";
        String COMPANY_ID = "COMPANY_ID";
        String JPUSH_TAGS = "TAGS";
        String LAST_CHECK_DYNAMIC_TIME = "LAST_CHECK_DYNAMIC_TIME";
        String LAST_CHECK_REPLYLIKE_TIME = "LAST_CHECK_REPLYLIKE_TIME";
        String IS_NOT_FIRST_LAUNCH = "IS_NOT_FIRST_LAUNCH";
        String SCHEDULE_SYNC_STATUS = "SCHEDULE_SYNC_STATUS";
        String SCHEDULE_ACCOUNT_BIND_STATUS = "SCHEDULE_ACCOUNT_BIND_STATUS";
        String LOG_OUT = "LOGOUT";

        String CURRENT_APP_LANGUAGE = "CURRENT_APP_LANGUAGE";

        String WX_TOKEN = "WX_TOKEN";
        String WX_REFRESH_TOKEN = "WX_REFRESH_TOKEN";
        String WX_OPEN_ID = "WX_OPEN_ID";
        String WX_BIND = "WX_BIND";
        String WECHAT_PAY_APP_ID = "WECHAT_PAY_APP_ID";

        String AsscessServiceRule = "AsscessServiceRule";//是否通过服务协议
    }

    interface Permission{
        String PRIVATE_BROADCAST = "com.aldemex.msedu.permission.PRIVATE_BROADCAST";
    }

    /**
     * Keep each code distinct so results and permission callbacks can be told apart; they
     * currently run 1 through 9.
     */
    interface RequestCodes {
        int RC_START_SIGN_ON_SERVICE = 1;
        int RC_APPLY_LOCATION_PERMISSION = 2;
        int RC_APPLY_CAMERA_PERMISSION = 3;
        int RC_FROM_CAMERA = 4;
        int RC_FROM_ALBUM = 5;
        int RC_WEB_FILE_PICKER = 6;
        int RC_APPLY_AUDIO_PERMISSION = 7;
        int RC_CHANGE_USER_INFO = 8;
        int RC_APP_SELECT_USER = 9;
    }

    interface FilePath {
        String QR_CODE_PATH = Environment.getExternalStorageDirectory().getPath() + "/msedu/zxing";
    }

    interface UserType{
        int STUDENT = 1;
        int TEACHER = 2;
        int PARENT = 3;
    }

    /**
     * Matched against ShareToUser.getType(); filterQueryXXTUser keeps only XXT_USER and MY_USER
     * entries and drops both group codes.
     */
    interface XXTUserType{
        String XXT_GROUP = "1";//校讯通部门群
        String XXT_USER = "2";//校讯通用户
        String MY_GROUP = "3";//我的群聊
        String MY_USER = "4";//我的用户
    }

    interface DynamicMessageType{
        int COMMON = 1;//普通推送消息，无外链地址
        int SHARE = 2;//分享的有外链地址的数据
    }

    interface Actions{
        String ACTION_WX_LOGIN = "com.aldemex.msedu.ACTION_WX_LOGIN";
        String ACTION_WX_PAY_RESULT = "com.aldemex.msedu.ACTION_WX_PAY_RESULT";
        String ACTION_REFRESH_MSG = "com.aldemex.msedu.ACTION_REFRESH_MSG";
        String ACTION_LOG_OUT = "com.aldemex.msedu.ACTION_LOG_OUT";
    }

    String PUSH_EXTRA_KEY = "push_extra";

    String secret_key = "test";

    interface YesOrNo{
        int NO = 0;
        int YES = 1;
    }

    /**
     * Same as the two-argument form with the option-menu flag off, so "&type=s" is never appended.
     */
    static String getWebUrl(String url) {
        return getWebUrl(url, false);
    }

    static String getWebUrl(String url, boolean isShowOptionMenu) {
        String secretKey = SPUtil.getString(Constants.SPConstants.SECRET_KEY);
        // A missing key becomes "", so the query ends with "SecretKey=" rather than the text
        // "null".
        String scretkey = TextUtils.isEmpty(secretKey) ? "" : secretKey;
        // URLs containing this text skip the jump page, the secret key and the language parameter
        // entirely.
        if (url.contains("cloud.msedu")){
            return StringOperator.append(url);
        }
        StringBuilder stringBuilder = new StringBuilder("http://portal.example").append("/UI/jump.aspx?targeturl=");
        // Encoding keeps the target's own "?" and "&" out of this URL's query, e.g. "a?x=1&y=2"
        // becomes "a%3Fx%3D1%26y%3D2".
        stringBuilder.append(URLEncoder.encode(url));
        stringBuilder.append("&device_type=")
                .append(Constants.DEVICE_TYPE)
                .append("&SecretKey=")
                .append(scretkey);
        if (isShowOptionMenu) {
            stringBuilder.append("&type=s");
        }
        // A null setting maps to "cn", and "cn" is tested before "en": "zh_CN" gives "cn", "en_US"
        // gives "en", and anything else, such as "fr", falls back to "en".
        String currentAppLanguage = SPUtil.getString(Constants.SPConstants.CURRENT_APP_LANGUAGE);
        String language = "en";
        if(currentAppLanguage==null){
            language = "cn";
        }else  if(currentAppLanguage.toLowerCase().contains("cn")){
            language = "cn";
        }else  if(currentAppLanguage.toLowerCase().contains("en")){
            language = "en";
        }else {
            language = "en";// 其他语言默认传英文
        }
        stringBuilder.append("&lan=").append(language);
        return stringBuilder.toString();
    }
}
