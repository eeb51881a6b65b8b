/*
 * Callback that receives the new value when an ObservableValue changes.
 */
package com.pelvazo.lyricplayer.android.common.activity;

public interface ValueListener<T> {
	public void onValueChanged(T value);	
}
