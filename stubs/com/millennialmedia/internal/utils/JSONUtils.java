// Stand-in for the Millennial Media (AOL) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.millennialmedia.internal.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
    private JSONUtils() {}

    /**
     * Reads the array under the key into a String[]: string items as they are, other items as
     * their JSON text. Throws JSONException when the key is missing or does not hold an array.
     */
    public static String[] getStringArray(JSONObject jsonObject, String key) throws JSONException {
        JSONArray array = jsonObject.getJSONArray(key);
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.getString(i);
        }
        return result;
    }
}
