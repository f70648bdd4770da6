/*
 * Keeps the app language in SPUtil as "cn" or "en" and pushes the matching Locale into resource
 * configurations. checkAppLanguage seeds the setting once from the system locale. The two setters
 * save the setting and update both the given context's resources and the application's. isEnglish
 * reads only the saved text, never the live configuration.
 */
package com.aldemex.msedu.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.utils.SPUtil;

import java.util.Locale;

/**
 * 应用内中英文切换。当前语言存于 SP CURRENT_APP_LANGUAGE："cn" 为中文，"en" 为英文
 * （StringOperator 与 Constants 按是否含 "cn" 读取，未设置时按中文）。
 */
public class LanguageUtil {
    private static final String CN = "cn";
    private static final String EN = "en";

    /**
     * 还没有语言设置时，按系统语言设定：系统为中文则用中文，否则用英文。
     */
    public static void checkAppLanguage(Context context) {
        if (!TextUtils.isEmpty(SPUtil.getString(Constants.SPConstants.CURRENT_APP_LANGUAGE))) {
            return;
        }
        // Resources.getSystem reflects the device locale, not any locale already applied to the
        // app.
        Locale system = Resources.getSystem().getConfiguration().locale;
        boolean chinese = system != null && "zh".equals(system.getLanguage());
        SPUtil.put(Constants.SPConstants.CURRENT_APP_LANGUAGE, chinese ? CN : EN);
    }

    public static boolean isEnglish() {
        String language = SPUtil.getString(Constants.SPConstants.CURRENT_APP_LANGUAGE);
        // A null setting counts as Chinese. Any other value without "cn", compared
        // case-insensitively, counts as English.
        return language != null && !language.toLowerCase().contains(CN);
    }

    /**
     * 切换为英文：保存设置，并更新 context 与应用的资源配置
     */
    public static void setLanguageIsEnglish(Context context) {
        SPUtil.put(Constants.SPConstants.CURRENT_APP_LANGUAGE, EN);
        applyLocale(context, Locale.ENGLISH);
    }

    /**
     * 切换为中文：保存设置，并更新 context 与应用的资源配置
     */
    public static void setLanguageIsChinese(Context context) {
        SPUtil.put(Constants.SPConstants.CURRENT_APP_LANGUAGE, CN);
        applyLocale(context, Locale.SIMPLIFIED_CHINESE);
    }

    private static void applyLocale(Context context, Locale locale) {
        updateResources(context.getResources(), locale);
        Context app = context.getApplicationContext();
        // An activity's Resources can differ from the application's, so both are updated to keep
        // strings from either context in the new language. The second update is skipped when they
        // are the same object.
        if (app != null && app.getResources() != context.getResources()) {
            updateResources(app.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
