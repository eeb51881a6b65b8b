/*
 * Handles each long element under the map root, storing its value attribute parsed as an Integer
 * under its name attribute.
 */
package com.pelvazo.lyricplayer.android.common;

import android.sax.StartElementListener;
import android.text.TextUtils;

import java.util.Hashtable;

import org.xml.sax.Attributes;

final class IntegerElementListener implements StartElementListener {

	final XmlMapLoader outer;
	final Hashtable map;

	IntegerElementListener(XmlMapLoader outer, Hashtable out) {
		this.outer = outer;
		this.map = out;
	}

	@Override
	public final void start(Attributes a)  {
		String k = a.getValue("name");
		// Integer.valueOf throws for a missing value, a non-number or one outside int range such
		// as "3000000000", so the parse fails and XmlMapLoader tries its next file.
		if (!TextUtils.isEmpty(k)) {
			map.put(k, Integer.valueOf(a.getValue("value")));
		}
	}
}
