/*
 * One method that exposes a string-keyed map of values of any type.
 */
package com.pelvazo.lyricplayer.android.views.listitems.model;

import java.util.HashMap;

public abstract interface ExtrasProvider {
	public abstract HashMap<String, Object> getExtras();
}
