/*
 * Static wrapper over one private SharedPreferences file. openFile must run before put or any
 * getter, or the null preferences field throws.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储，openFile 之后使用
 */
public class PreferUtils {
    private static SharedPreferences preferences;

    private PreferUtils() {
    }

    public static void openFile(Context context) {
        preferences = context.getSharedPreferences("yixin_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Stores a boolean or an int as such and anything else as its string.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            // A Long or Double falls to the string branch, so put("k", 5L) stores "5" and
            // getInt("k", 0) then throws ClassCastException. A null value removes the key.
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
