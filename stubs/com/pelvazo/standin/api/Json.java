/*
 * Stand-in for the app's API server: builds JSON replies.
 */
package com.pelvazo.standin.api;

import java.util.Map;

/**
 * Writes a JSON value: Json.obj("id", 1, "title", "x") or Json.arr(a, b); values may be String,
 * Number, Boolean, null, Json, an Iterable or a Map.
 */
public final class Json {

	private final String text;

	private Json(String text) {
		this.text = text;
	}

	/** An object from name, value, name, value, ... */
	public static Json obj(Object... nameValues) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(quote(String.valueOf(nameValues[i]))).append(':').append(value(nameValues[i + 1]));
		}
		return new Json(sb.append('}').toString());
	}

	public static Json arr(Iterable<?> items) {
		StringBuilder sb = new StringBuilder("[");
		for (Object item : items) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(value(item));
		}
		return new Json(sb.append(']').toString());
	}

	static String value(Object v) {
		if (v == null) {
			return "null";
		} else if (v instanceof Json || v instanceof Number || v instanceof Boolean) {
			return v.toString();
		} else if (v instanceof Iterable) {
			return arr((Iterable<?>) v).text;
		} else if (v instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (sb.length() > 1) {
					sb.append(',');
				}
				sb.append(quote(String.valueOf(e.getKey()))).append(':').append(value(e.getValue()));
			}
			return sb.append('}').toString();
		}
		return quote(v.toString());
	}

	public static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.append('"').toString();
	}

	@Override
	public String toString() {
		return text;
	}
}
