/*
 * Keeps named values in insertion order and writes them out as JSON, with nested holders and null
 * turned into their JSON forms; getters without a default throw when the key is absent.
 */
package com.gigya.socialize;

// Stand-in for the Gigya Socialize SDK 2.x (GSObject): a data holder of named values (strings,
// numbers, booleans, nested GSObject/GSArray), written out as JSON text.

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GSObject {

	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public GSObject() {
	}

	public void put(String key, Object value) {
		map.put(key, value);
	}

	public Set<String> getKeys() {
		return map.keySet();
	}

	public String getString(String key) throws GSKeyNotFoundException {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public String getString(String key, String defaultValue) {
		Object value = map.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public boolean getBool(String key) throws GSKeyNotFoundException {
		Object value = get(key);
		return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
	}

	public GSArray getArray(String key) throws GSKeyNotFoundException {
		return (GSArray) get(key);
	}

	private Object get(String key) throws GSKeyNotFoundException {
		if (!map.containsKey(key)) {
			throw new GSKeyNotFoundException("GSObject does not contain a value for key " + key);
		}
		return map.get(key);
	}

	public String toJsonString() {
		return toJson().toString();
	}

	@Override
	public String toString() {
		return toJsonString();
	}

	JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				json.put(entry.getKey(), toJsonValue(entry.getValue()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	static Object toJsonValue(Object value) {
		if (value == null) {
			return JSONObject.NULL;
		} else if (value instanceof GSObject) {
			return ((GSObject) value).toJson();
		} else if (value instanceof GSArray) {
			return ((GSArray) value).toJson();
		}
		return value;
	}
}
