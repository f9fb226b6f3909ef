/*
 * Wraps SharedPreferences reads and writes, naming the preference file on every call. Strings,
 * ints and booleans use the matching typed setter, while JSON objects and arrays are stored as
 * their string form and parsed back on read. Writes use apply, so the new value is visible in
 * memory at once and saved to disk in the background.
 */
package com.solvira.mytrot_chanwon.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SharedPreferences 읽기/쓰기. file 은 프리퍼런스 파일 이름이다. 정수와 불린은 제 형으로, JSON 은 문자열로
 * 저장한다.
 */
public class SPUtilBase {

    public String readString(Context cx, String file, String key, String def) {
        // Mode 0 is Context.MODE_PRIVATE.
        return cx.getSharedPreferences(file, 0).getString(key, def);
    }

    public void writeString(Context cx, String file, String key, String value) {
        cx.getSharedPreferences(file, 0).edit().putString(key, value).apply();
    }

    public void writeInt(Context cx, String file, String key, int value) {
        cx.getSharedPreferences(file, 0).edit().putInt(key, value).apply();
    }

    public void writeBoolean(Context cx, String file, String key, boolean value) {
        cx.getSharedPreferences(file, 0).edit().putBoolean(key, value).apply();
    }

    // 저장된 값이 없거나 JSON 이 아니면 null
    public JSONObject readJSONObject(Context cx, String file, String key) {
        try {
            // A missing key gives "" as the default, which does not parse as a JSON object, so the
            // catch returns null.
            return new JSONObject(readString(cx, file, key, ""));
        } catch (Exception e) {
            return null;
        }
    }

    public void writeJSONObject(Context cx, String file, String key, JSONObject value) {
        // A null value is passed to putString as null, which SharedPreferences treats as removing
        // the key.
        writeString(cx, file, key, value == null ? null : value.toString());
    }

    // 저장된 값이 없거나 JSON 이 아니면 빈 배열
    public JSONArray readJSONArray(Context cx, String file, String key) {
        try {
            // A missing key yields "[]", which parses to an empty array with no exception; only
            // text that is not a JSON array reaches the catch.
            return new JSONArray(readString(cx, file, key, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public void writeJSONArray(Context cx, String file, String key, JSONArray value) {
        writeString(cx, file, key, value == null ? null : value.toString());
    }

    public void deleteData(Context cx, String file, String key) {
        cx.getSharedPreferences(file, 0).edit().remove(key).apply();
    }
}
