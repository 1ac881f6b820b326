/*
 * Stores and reads simple values in one private SharedPreferences file through the application
 * instance. The runtime type of the value, or of the default when reading, picks the typed put or
 * get call, so a key should always be written and read with the same type.
 */
package com.calbevik.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbevik.common.CApplication;

/**
 * The app's stored settings. The default value given to getParam decides the type that is read.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp() {
        // Needs CApplication.getInstance() to be available, so these methods cannot run before the
        // application object exists.
        return CApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = getSp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, such as Double, is stored as its toString() text; null stores a null
            // string, which SharedPreferences treats as removing the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a getParam right
        // after setParam already sees the new value.
        editor.apply();
    }

    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            // Reading a key stored as another type throws ClassCastException; for example
            // getParam("userId", 0l) needs userId to have been stored as a Long.
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or String default reads a string; a default of any other type fails the cast and
        // throws ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    public static void clearAll() {
        getSp().edit().clear().apply();
    }
}
