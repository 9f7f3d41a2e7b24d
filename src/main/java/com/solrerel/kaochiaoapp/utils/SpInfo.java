/*
 * Each putSP overload stores one typed value with apply(), so the value can be read back at once
 * while the file is written later. Every SpInfo reads and writes the same store through NAME.
 */
package com.solrerel.kaochiaoapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * The app's one preferences store. Unset keys read as "" for strings, -1 for ints, false and 0,
 * so getString never returns null.
 */
public class SpInfo {
    private static final String NAME = "SpInfo";
    private final SharedPreferences sp;

    public SpInfo(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void putSP(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putSP(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putSP(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putSP(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        // A stored -1 reads the same as an unset key.
        return sp.getInt(key, -1);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    /**
     * Removes the whole store, file included.
     */
    public void deleteSharedPreferences(Context context) {
        // commit() empties the store before the file is removed; below Android N only this clear
        // runs, leaving an empty file.
        sp.edit().clear().commit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.deleteSharedPreferences(NAME);
    }
}
