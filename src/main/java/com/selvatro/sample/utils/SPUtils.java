/*
 * Wraps one private preferences file. put picks the typed setter from the value's class, and get
 * reads through getAll, so callers cast the result to the type that was put. String lists are
 * stored as Gson JSON text.
 */
package com.selvatro.sample.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SharedPreferences: a value comes back as the type it was put with.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Puts a String, Integer, Long, Float or Boolean as itself, anything else as its text; null
     * removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk later, so a get right after put already
        // sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // No conversion takes place: an Integer put comes back as an Integer, and the default is
        // returned only when the key is absent.
        Object value = prefs(context).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public static void putList(Context context, String key, List<String> list) {
        // Stored as a JSON array string, so a plain get on the same key returns that text.
        prefs(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    /**
     * The list put under key, or a new empty list if there is none.
     */
    public static List<String> getList(Context context, String key) {
        String json = prefs(context).getString(key, null);
        // The TypeToken keeps the generic List<String> type for Gson. A null list put here is
        // written as the JSON text null and reads back as null, not as an empty list.
        return json == null ? new ArrayList<String>() : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
