/*
 * Returns the stored device ID if SPUtil has one. Otherwise it derives an ID and stores it under
 * DEVICE_UUID, so later calls return the same text.
 */
package com.aldemex.msedu.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备唯一标识：首次由 ANDROID_ID 生成 UUID（取不到时随机生成），保存后一直使用同一个值。
 */
public class UniqueIDUtils {
    private static final String SP_DEVICE_UUID = "DEVICE_UUID";

    public static String getUniqueID(Context context) {
        String id = SPUtil.getString(SP_DEVICE_UUID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            id = UUID.randomUUID().toString();
        } else {
            // nameUUIDFromBytes builds an MD5-based type 3 UUID. The same ANDROID_ID therefore
            // maps to the same ID even if the saved value is lost.
            id = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
        }
        SPUtil.put(SP_DEVICE_UUID, id);
        return id;
    }
}
