/*
 * Lets callers chain calls without null checks: parseObject and parseArray yield null on bad text,
 * and each getter accepts that null object and returns its default.
 */
package com.veltano.project.moneyclip.tool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** org.json helpers that return defaults (null, "", 0, false) instead of throwing. */
public class JsonParserUtil {
	public static JSONObject parseObject(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			LogUtil.logException("JsonParserUtil", e);
			return null;
		}
	}

	public static JSONArray parseArray(String text) {
		try {
			return new JSONArray(text);
		} catch (Exception e) {
			LogUtil.logException("JsonParserUtil", e);
			return null;
		}
	}

	public static String getString(JSONObject jo, String key) {
		// isNull is true for a missing key and for a JSON null, so a JSON null gives "" rather
		// than the text null; numbers come back as text.
		return jo == null || jo.isNull(key) ? "" : jo.optString(key, "");
	}

	public static int getInt(JSONObject jo, String key) {
		return jo == null ? 0 : jo.optInt(key, 0);
	}

	public static long getLong(JSONObject jo, String key) {
		return jo == null ? 0L : jo.optLong(key, 0L);
	}

	public static double getDouble(JSONObject jo, String key) {
		if (jo == null) {
			return 0;
		}
		double value = jo.optDouble(key, 0);
		// A stored NaN is mapped to 0, the same as a missing key.
		return Double.isNaN(value) ? 0 : value;
	}

	public static boolean getBoolean(JSONObject jo, String key) {
		return jo != null && jo.optBoolean(key, false);
	}

	public static JSONArray getJSONArray(JSONObject jo, String key) {
		return jo == null ? null : jo.optJSONArray(key);
	}

	public static JSONObject getJSONObject(JSONObject jo, String key) {
		return jo == null ? null : jo.optJSONObject(key);
	}

	public static boolean isNotEmpty(JSONArray array) {
		return array != null && array.length() > 0;
	}

	public static List parseStringList(JSONArray array) {
		List list = new ArrayList();
		// A null array gives an empty list, and elements that are not strings come back as text.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(array.optString(i, ""));
			}
		}
		return list;
	}
}
