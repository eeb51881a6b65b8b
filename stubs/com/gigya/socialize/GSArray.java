package com.gigya.socialize;

// Stand-in for the Gigya Socialize SDK 2.x (GSArray): an ordered list of values, written out as
// JSON text.

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class GSArray {

	private final List<Object> list = new ArrayList<Object>();

	public GSArray() {
	}

	public void add(Object value) {
		list.add(value);
	}

	public int length() {
		return list.size();
	}

	public GSObject getObject(int index) {
		return (GSObject) list.get(index);
	}

	@Override
	public String toString() {
		return toJson().toString();
	}

	JSONArray toJson() {
		JSONArray json = new JSONArray();
		for (Object value : list) {
			json.put(GSObject.toJsonValue(value));
		}
		return json;
	}
}
