/*
 * Turns the JSONObject into its string and gives that to Gson, which fills the fields of cls by
 * name. A null jsonObject throws.
 */
package im.yixin.sdk.base.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON 转对象
 */
public class JsonUtils {
    private JsonUtils() {
    }

    public static <T> T parserJSONObject(JSONObject jsonObject, Class<T> cls) {
        return new Gson().fromJson(jsonObject.toString(), cls);
    }
}
