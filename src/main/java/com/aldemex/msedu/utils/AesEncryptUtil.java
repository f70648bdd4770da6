/*
 * Decrypts a byte array with AES in CBC mode and PKCS5 padding. The key and IV are built from the
 * caller's strings as UTF-8 bytes.
 */
package com.aldemex.msedu.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 解密
 */
public class AesEncryptUtil {

    /**
     * 用调用方给的 key 与 iv（UTF-8 字节）解密；key 长度不合法或数据有误时返回 null。
     */
    public static byte[] aesCbcPkcs5PaddingDecrypt(byte[] data, String key, String iv) {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES needs a key of 16, 24 or 32 bytes, and CBC needs a 16-byte IV. A wrong length, a
            // null string or bad padding makes a call throw, and the catch turns that into null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(utf8), "AES"),
                    new IvParameterSpec(iv.getBytes(utf8)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtil.e("aesCbcPkcs5PaddingDecrypt", e);
            return null;
        }
    }
}
