/*
 * Wraps one private SharedPreferences file, named by SP_NAME and opened from the app context on
 * every call, behind a static put and typed get methods. Every method first fetches the
 * preferences. When no app context exists, it logs an error and returns a fixed fallback. Any
 * exception, such as a ClassCastException from reading a key stored under another type, is printed
 * and mapped to that same fallback.
 */
package com.aldemex.msedu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldemex.msedu.App;

import java.util.Set;

public class SPUtil {
    private static final String SP_NAME = "MyConfig";

    /**
     * Returns null instead of throwing while the app context is unavailable, and every caller
     * tests for that null.
     */
    private static SharedPreferences getSharedPreference() throws Exception {
        if (App.getAppContext() != null) {
            return App.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Stores the key-value pair in the {@link SharedPreferences}
     */
    public static void put(String key, Object value) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            // A null value deletes the key, so put(key, null) works as a remove.
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (int) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            }
            // apply updates the in-memory values at once and writes to disk in the background
            // without reporting failure.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an absent key as well as on every failure path.
     */
    public static String getString(String key) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return null;
            }
            return sp.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Set<String> getStringArray(String key) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return null;
            }
            return sp.getStringSet(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An absent key reads as 0, but missing preferences or a failed read return -1.
     */
    public static int getInt(String key) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return -1;
            }
            return sp.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Here the same defValue covers an absent key, missing preferences and a failed read alike.
     */
    public static int getInt(String key, int defValue) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return defValue;
            }
            return sp.getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Mirrors getInt(key): 0 for an absent key, -1 when the preferences are missing or the read
     * fails.
     */
    public static long getLong(String key) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return -1;
            }
            return sp.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1L;
    }

    public static long getLong(String key, long defalut) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return defalut;
            }
            return sp.getLong(key, defalut);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defalut;
    }

    /**
     * Like getLong(key, defalut), every failure path returns the caller's default.
     */
    public static float getFloat(String key, float defalut) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return defalut;
            }
            return sp.getFloat(key, defalut);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defalut;
    }

    /**
     * An absent key, missing preferences and a failed read all give false.
     */
    public static boolean getBoolean(String key) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return false;
            }
            return sp.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
