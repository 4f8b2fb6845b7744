/*
 * Pretty-prints JSON text for logging with a four-space indent. The two public methods run the
 * same steps: empty input and text not starting like an object or array come back unchanged, and a
 * parse failure comes back as the parser's message, a newline and the raw text.
 */
package com.talbeza.healson.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * log json 日志工具
 */
public final class LogParserJson {
    /**
     * json indent
     */
    private static final int JSON_INDENT = 4;

    /**
     * The private constructor keeps the all-static helper from being instantiated.
     */
    private LogParserJson() {
    }

    /**
     * format json to log
     *
     * @param jsonStr jsonStr
     * @return formatted json string
     */
    public static String json(String jsonStr) {
        // A null or empty string is returned as is, so callers may get null back.
        if (TextUtils.isEmpty(jsonStr)) {
            return jsonStr;
        }
        String message;
        try {
            // Only a leading brace, or one space then a brace, counts as JSON, so "  {" with two
            // spaces is returned unformatted.
            if (jsonStr.startsWith("{") || jsonStr.startsWith(" {")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                message = jsonObject.toString(JSON_INDENT);
            } else if (jsonStr.startsWith("[") || jsonStr.startsWith(" [")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                message = jsonArray.toString(JSON_INDENT);
            } else {
                return jsonStr;
            }
        } catch (JSONException e) {
            // The exception is caught, so malformed input never throws to the caller.
            message = e.getMessage() + "\n" + jsonStr;
        }
        return message;
    }

    /**
     * format json to log
     *
     * @param jsonStr jsonStr
     * @return formatted json string
     */
    public static String jsonN(String jsonStr) {
        // Gives the same output as json for every input.
        if (TextUtils.isEmpty(jsonStr)) {
            return jsonStr;
        }
        String message;
        try {
            if (jsonStr.startsWith("{") || jsonStr.startsWith(" {")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                message = jsonObject.toString(JSON_INDENT);
            } else if (jsonStr.startsWith("[") || jsonStr.startsWith(" [")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                message = jsonArray.toString(JSON_INDENT);
            } else {
                return jsonStr;
            }
        } catch (JSONException e) {
            message = e.getMessage() + "\n" + jsonStr;
        }
        return message;
    }
}
