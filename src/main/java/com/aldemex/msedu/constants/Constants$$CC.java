package com.aldemex.msedu.constants;

import android.text.TextUtils;

import com.aldemex.msedu.model.bean.response.ContactBean;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.StringOperator;

import java.net.URLEncoder;
import java.util.List;

public abstract class Constants$$CC {
    public static String getWebUrl$$STATIC$$(String url) {
        return getWebUrl$$STATIC$$(url, false);
    }

    public static String getWebUrl$$STATIC$$(String url, boolean isShowOptionMenu) {
        String secretKey = SPUtil.getString(Constants.SPConstants.SECRET_KEY);
        String scretkey = TextUtils.isEmpty(secretKey) ? "" : secretKey;
        if (url.contains("cloud.msedu")){
            return StringOperator.append(url);
        }
        StringBuilder stringBuilder = new StringBuilder("http://portal.example").append("/UI/jump.aspx?targeturl=");
        stringBuilder.append(URLEncoder.encode(url));
        stringBuilder.append("&device_type=")
                .append(Constants.DEVICE_TYPE)
                .append("&SecretKey=")
                .append(scretkey);
        if (isShowOptionMenu) {
            stringBuilder.append("&type=s");
        }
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

    public static void $$triggerInterfaceInit() {
        List<ContactBean.UserListBean> unused = Constants.mSelectedContactList;
    }
}
