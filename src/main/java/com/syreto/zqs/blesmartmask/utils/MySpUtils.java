/*
 * A static facade over one SharedPreferences file. init opens the file and creates a single
 * Editor, which every put and remove method reuses, and each write ends in a synchronous commit.
 * Getters read straight from the shared SharedPreferences, using fixed or caller-given defaults. A
 * map is stored as a Gson JSON string under a single key.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * SP工具类
 **/
public class MySpUtils {
    /**
     * Static wrapper. init must run once before any put or get; until then sp and editor
     * are null and every call throws NullPointerException.
     */
    private static MySpUtils sMySpUtils;
    /**
     * Both fields are static and set together once. Later init calls keep them, even when given
     * another file name.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    public static final String KEY_COURSE_TIME="key_course_time";
    public static final String KEY_COURSE_VOLTAGE="key_course_voltage";
    public static final String KEY_DEVICE_USE_NUM="key_device_use_num";
    public static final String KEY_DEVICE_USE_TIME="key_device_use_time";
    public static final String KEY_FIRST_DEVICE="key_first_device";
    public static final String KEY_RANDOM_CODE="key_random_code";
    public static final String KEY_USER_NAME="key_user_name";
    public static final String KEY_VOLTAGE_LOW="key_voltage_low";
    public static final String KEY_VOLTAGE_MIDDLE="key_voltage_middle";
    public static final String KEY_VOLTAGE_STRONG="key_voltage_strong";

    //当前电压存档
    public static final String KEY_VOLTAGE_POS="key_voltage_pos";//索引
    public static final String KEY_VOLTAGE_MAP="key_voltage_map";//当前档位参数

    /**
     * Only the first call has any effect, so the first spName passed decides the file for the
     * whole process.
     */
    public static void init(Context context, String spName) {
        if (sMySpUtils == null) {
            sMySpUtils = new MySpUtils(context,spName);
        }
    }

    //SP文件
    private MySpUtils(Context context,String spName) {
        if (sp == null) {
            sp = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
            editor = sp.edit();
        }
    }


    /**
     * 存储字符串;
     */
    public static void putString(String key, String values) {
        editor.putString(key, values);
        // commit writes to disk on the calling thread before it returns, so each put method here
        // blocks until the write finishes.
        editor.commit();
    }

    /**
     * 获取字符串
     */
    public static String getString(String key) {
        // A missing key reads as an empty string, so an absent value and a stored empty value look
        // the same.
        return sp.getString(key, "");
    }


    /**
     * 获取字符串
     */
    public static String getString(String key,String defValues) {
        return sp.getString(key, defValues);
    }

    /**
     * 存布尔类型;
     */
    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取布尔类型
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 存int类型;
     */
    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 获取int类型
     */
    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static long getLong(String key) {
        // A missing key reads as 0.
        return sp.getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 利用gson的方式存取hashmap
     */
    public static <K, T> void putHashMapData(String key, Map<K, T> datas) {
        // A null or empty map writes nothing, so any map stored earlier under the key stays in
        // place.
        if (datas != null && !datas.isEmpty()) {
            Gson gson = new Gson();
            String json = gson.toJson(datas);
            editor.putString(key, json);
            editor.commit();
        }
    }


    public static <K, T> HashMap<K, T> getHashMapData(String key) {
        HashMap<K, T> map = new HashMap<>();
        String json = sp.getString(key, null);
        // A missing key or empty stored text gives a new empty HashMap, never null.
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
            @Override
            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                // Whole-valued doubles are written as longs: 3.0 becomes 3, while 2.5 stays 2.5.
                // This adapter only takes part in serializing.
                if (src == src.longValue()) {
                    return new JsonPrimitive(src.longValue());
                }
                return new JsonPrimitive(src);
            }
        }).create();
        // K and T are type variables, so Gson sees no concrete types and reads values as plain
        // JSON types. For example, a stored 5 comes back as the Double 5.0.
        return gson.fromJson(json, new TypeToken<Map<K, T>>() {
        }.getType());
    }


    public static void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
    /**
     * 清理当前档位存档
     * **/
    public static void removeCurVoltage() {
        // Both voltage keys are removed in one commit, so the index and its parameters are cleared
        // on disk together.
        editor.remove(KEY_VOLTAGE_POS);
        editor.remove(KEY_VOLTAGE_MAP);
        editor.commit();
    }
}
