/*
 * Stores and reads typed key-value pairs in named SharedPreferences files of the application
 * context. Each call opens the file by name in private mode. Writes end in the nested compat
 * class, which uses an apply method found by reflection, or a synchronous commit if that fails.
 * Reads pick the typed getter from the runtime type of the default value.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syreto.zqs.blesmartmask.MyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * <p>SharedPreferences工具类
 */
public class SPUtil {

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     */
    public static void put(String key, Object object, String filename) {

        // Every method reopens the file from the application-wide context, so callers pass only a
        // file name and no Context.
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(filename,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The runtime class of object picks the editor method; e.g. an Integer 5 is stored as an
        // int, while a Double 2.5 falls to the last branch and is stored as the string "2.5", so
        // it must be read back with a String default.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // object must not be null here, since toString is called on it.
            editor.putString(key, object.toString());
        }

        // Until this call the editor's changes exist only in the editor and are not saved.
        SharedPreferencesCompat.apply(editor);
    }


    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultObject, String fileName) {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE);

        // If the stored value has another type than the default, the platform getter throws
        // ClassCastException; e.g. a key stored as a String read with an Integer default.
        if (defaultObject instanceof String) {
            return (T) String.class.cast(sp.getString(key, (String) defaultObject));
        } else if (defaultObject instanceof Integer) {
            return (T) Integer.class.cast(sp.getInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            return (T) Boolean.class.cast(sp.getBoolean(key, (Boolean) defaultObject));
        } else if (defaultObject instanceof Float) {
            return (T) Float.class.cast(sp.getFloat(key, (Float) defaultObject));
        } else if (defaultObject instanceof Long) {
            return (T) Long.class.cast(sp.getLong(key, (Long) defaultObject));
        }

        // Reached for a null default or an unsupported type such as Double; the file is not read
        // and the default comes back as is.
        return defaultObject;
    }


    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(String key, String fileName) {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(String fileName) {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clears every key of this one file only; other preference files are untouched.
        editor.clear();

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(String key, String fileName) {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(String fileName) {
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used; null makes every save use commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply updates memory at once and writes to disk in the background, so the
                    // caller does not block.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
            // Reached when apply was not found or invoking it threw; commit writes synchronously
            // on the calling thread.
            editor.commit();
        }
    }

}
