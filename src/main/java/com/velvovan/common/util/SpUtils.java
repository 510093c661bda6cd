/*
 * Every read and write opens the named SharedPreferences file in private mode. Writes use commit,
 * which saves synchronously and returns whether the save succeeded, so each put blocks the caller
 * until the write finishes. For each type, the numbered getters chain to one full form, filling in
 * the file name and, in the shortest forms, a default.
 */
package com.velvovan.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;

/**
 * SharedPreferences wrappers. Overloads without spName use the private "VELVOVAN" file, so both
 * forms reach the same data only under that name.
 */
public class SpUtils {

    public static boolean putString(Context context, String key,
                                    String value) {

        // Writes to the default file, which the getters without a file name read as well.
        return putString(context, "VELVOVAN", key, value);
    }

    public static boolean putObject(Context context, String key, Object obj) {
        // Stored as Gson JSON text under key, so it reads back only as a string through getString3
        // or getString4 and needs its own Gson parse; a null obj is stored as "null".
        return putString(context, key, new Gson().toJson(obj));
    }

    public static boolean putString(Context context, String spName, String key,
                                    String value) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        // Returns false if the write to disk fails.
        return editor.commit();
    }

    public static String getString4(Context context, String key) {
        // Returns null when the key is absent.
        return getString3(context, key, null);
    }

    public static String getString3(Context context, String key,
                                    String defValue) {
        return getString2(context, "VELVOVAN", key, defValue);
    }

    public static String getString2(Context context, String spName, String key,
                                    String defValue) {
        // Only this getter accepts a null context, and it answers "" rather than defValue; the
        // others dereference context directly.
        if (null == context)
            return "";
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        // Throws ClassCastException if key holds a non-string value in this file.
        return sp.getString(key, defValue);

    }

    /* -----------------save and read int----------------------- */

    public static boolean putInt(Context context, String key, int value) {
        return putInt(context, "VELVOVAN", key, value);
    }

    public static boolean putInt(Context context, String spName, String key,
                                 int value) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt2(Context context, String key, int defValue) {
        return getInt3(context, "VELVOVAN", key, defValue);
    }

    public static int getInt3(Context context, String spName, String key,
                              int defValue) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        // Absent keys give defValue; a value stored under another type throws ClassCastException.
        return sp.getInt(key, defValue);
    }

    /*-----------------save and read long-----------------------*/

    public static boolean putLong(Context context, String key, long value) {
        return putLong(context, "VELVOVAN", key, value);
    }

    public static boolean putLong(Context context, String spName, String key,
                                  long value) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong4(Context context, String key) {
        // -1 stands for an absent key, so a stored -1 looks the same as no value.
        return getLong2(context, key, -1);
    }

    public static long getLong2(Context context, String key, long defValue) {
        return getLong3(context, "VELVOVAN", key, defValue);
    }

    public static long getLong3(Context context, String spName, String key,
                                long defValue) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /* -----------------save and read boolean----------------------- */

    public static boolean putBoolean(Context context, String key, boolean value) {
        return putBoolean(context, "VELVOVAN", key, value);
    }

    public static boolean putBoolean(Context context, String spName,
                                     String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean2(Context context, String key) {
        // Returns false for an absent key.
        return getBoolean3(context, key, false);
    }

    public static boolean getBoolean3(Context context, String key,
                                      boolean defValue) {
        return getBoolean4(context, "VELVOVAN", key, defValue);
    }

    public static boolean getBoolean4(Context context, String spName,
                                      String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
}
