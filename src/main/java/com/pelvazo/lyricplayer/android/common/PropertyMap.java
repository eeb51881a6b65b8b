package com.pelvazo.lyricplayer.android.common;

import java.util.Hashtable;

/**
 * a simple data structure, which loads XML files in the background
 * and then provides access to mapped values
 */
public final class PropertyMap {
	/**
	 * Null until loading finishes, so getBoolean returns the default until then.
	 */
	Hashtable<String, Object> values;
	Runnable callback;

	/**
	 * Loading starts at once; the callback runs only if a file was parsed.
	 */
	public PropertyMap(String[] filenames, Runnable callback) {
		this.callback = callback;
		XmlMapLoader xmlLoader = new XmlMapLoader(this);
		xmlLoader.execute(filenames);
	}
	
	public final Boolean getBoolean(String name, Boolean defVal) {
		if (values != null) {
			if (values.keySet().contains(name)) {
				// Throws ClassCastException if the key holds a non-Boolean value, such as one from
				// a float entry.
				return (Boolean) values.get(name);
			}
		} 
		return defVal;
	}
	
}
