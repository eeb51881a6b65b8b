/*
 * Stand-in for the app's API server: builds XML replies.
 */
package com.pelvazo.standin.api;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes elements with no whitespace between them (some of the app's parsers keep the last text
 * seen). new Xml("response").attr("success", true).open("users").leaf("id", "1").close().toString()
 */
public final class Xml {

	private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	private final Deque<String> open = new ArrayDeque<String>();
	private boolean inTag;

	public Xml(String root) {
		open(root);
	}

	public Xml open(String name) {
		endTag();
		sb.append('<').append(name);
		open.push(name);
		inTag = true;
		return this;
	}

	public Xml attr(String name, Object value) {
		if (!inTag) {
			throw new IllegalStateException("attribute " + name + " after content");
		}
		sb.append(' ').append(name).append("=\"").append(esc(String.valueOf(value))).append('"');
		return this;
	}

	public Xml text(Object text) {
		endTag();
		if (text != null) {
			sb.append(esc(String.valueOf(text)));
		}
		return this;
	}

	/** An element holding only text; a null text gives an empty element. */
	public Xml leaf(String name, Object text) {
		return open(name).text(text).close();
	}

	public Xml close() {
		String name = open.pop();
		if (inTag) {
			sb.append("/>");
			inTag = false;
		} else {
			sb.append("</").append(name).append('>');
		}
		return this;
	}

	private void endTag() {
		if (inTag) {
			sb.append('>');
			inTag = false;
		}
	}

	@Override
	public String toString() {
		while (!open.isEmpty()) {
			close();
		}
		return sb.toString();
	}

	public static String esc(String s) {
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
