/*
 * Receives values pushed by a ValueBinding and applies them to its target.
 */
package com.pelvazo.lyricplayer.android.common.activity;

public interface ValueSetter<T> {	
	public void set(T value);	
}
