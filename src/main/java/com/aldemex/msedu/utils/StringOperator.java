/*
 * String helpers: append adds secretKey and lan query parameters to a URL from values saved
 * through SPUtil, two methods strip characters by regex, and concatArray joins two arrays. Null
 * input comes back as null.
 */
package com.aldemex.msedu.utils;

import android.support.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringOperator {
    public static String append(@Nullable String url) {
        if (url == null) {
            return null;
        }
        // A URL that already holds '?' gets "&" instead, so "/page?id=1" becomes
        // "/page?id=1&secretKey=...&lan=...".
        boolean hasQueryChar = url.contains("?");

        String language = SPUtil.getString("CURRENT_APP_LANGUAGE");
        // No saved language means "cn". Otherwise a value containing "cn" in any case maps to
        // "cn", and everything else maps to "en".
        if (language == null) {
            language = "cn";
        } else if (language.toLowerCase().contains("cn")) {
            language = "cn";
        } else if (language.toLowerCase().contains("en")) {
            language = "en";
        } else {
            language = "en";
        }
        return hasQueryChar
                ? url + "&secretKey=" + SPUtil.getString("SECRET_KEY") + "&lan=" + language
                : url + "?secretKey=" + SPUtil.getString("SECRET_KEY") + "&lan=" + language;
    }

    public static String removeSpecialChar(@Nullable String s) {
        LogUtil.d("origin=" + s);
        if (s == null) {
            return null;
        }
        try {
            // Inside the brackets, "+-/" is a range from '+' to '/', so besides whitespace and the
            // listed symbols it also removes ',' and '.'; "a-b.c d" becomes "abcd".
            String regEx = "[\\s+-/:*?<>|\"\n\t]"; // 要过滤掉的字符
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(s);
            s = m.replaceAll("");
            LogUtil.d("result=" + s);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String removeQuotation(@Nullable String s) {
        LogUtil.d("origin=" + s);
        if (s == null) {
            return null;
        }
        try {
            // Removes every double quote: say "hi" becomes say hi.
            String regEx = "[\"]"; // 要过滤掉的字符
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(s);
            s = m.replaceAll("");
            LogUtil.d("result=" + s);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * concat two {@link String}[]
     *
     * @param A the first array
     * @param B the second array
     * @return A new array include all data in array [a,b] respectively
     */
    public static String[] concatArray(String A[], String B[]) {
        if (A == null && B == null) {
            return null;
        }
        // When only one array is null, the other is returned as is rather than copied, so writes
        // to the result also change it.
        if (A == null) {
            return B;
        }
        if (B == null) {
            return A;
        }
        String C[] = new String[A.length + B.length];
        int len = A.length;
        // Indexes below A.length copy from A, and the rest from B shifted by that length; with A
        // of 2 and B of 1, C[2] is B[0].
        for (int i = 0; i < C.length; i++) {
            if (i < len) {
                C[i] = A[i];
                continue;
            }
            C[i] = B[i - len];
        }
        return C;
    }
}
