package com.calrabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrabex.application.CommunityApplication;

/**
 * Stores the logged-in user's data ("userName", "userId", "key", "phone") in one preferences file.
 * Values are read back with the type of the default given.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "user_config";

    private static SharedPreferences prefs() {
        return CommunityApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The login key sent as the token header; "" when nobody is logged in.
     */
    public static String getToken() {
        return (String) getData("key", "");
    }

    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getData(String key, Object defValue) {
        SharedPreferences sp = prefs();
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return sp.getString(key, (String) defValue);
    }

    /**
     * Removes everything stored, i.e. logs the user out.
     */
    public static void clean() {
        prefs().edit().clear().apply();
    }
}
