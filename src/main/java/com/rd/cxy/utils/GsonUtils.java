/*
 * JSON helpers sharing one Gson instance: they parse text into an object, map it to a bean, or
 * read one top-level field as text.
 */
package com.rd.cxy.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GsonUtils {
	private static final Gson gson = new Gson();

	/** The value of a top-level field as text, "" when the answer has none. */
	public static String code(String json, String key) {
		try {
			// For {"code":0} this gives "0". Invalid JSON, a non-object root, or an array or
			// object value all throw here and end up as "".
			JsonElement value = str2JosnObj(json).get(key);
			return value == null || value.isJsonNull() ? "" : value.getAsString();
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static JsonObject str2JosnObj(String json) {
		return JsonParser.parseString(json).getAsJsonObject();
	}

	public static <T> T json2bean(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
