/*
 * Handles each float element under the map root for XmlMapLoader, storing the parsed value
 * attribute under the element's name attribute.
 */
package com.pelvazo.lyricplayer.android.common;

import android.sax.StartElementListener;
import android.text.TextUtils;

import java.util.Hashtable;

import org.xml.sax.Attributes;

final class FloatElementListener implements StartElementListener {

	final XmlMapLoader outer;
	final Hashtable map;

	FloatElementListener(XmlMapLoader outer, Hashtable out) {
		this.outer = outer;
		this.map = out;
	}

	@Override
	public final void start(Attributes a)  {
		String k = a.getValue("name");
		// A missing or non-numeric value makes Float.valueOf throw, which aborts the parse so
		// XmlMapLoader moves on to its next file.
		if (!TextUtils.isEmpty(k)) {
			map.put(k, Float.valueOf(a.getValue("value")));
		}
	}
}
