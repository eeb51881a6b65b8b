package com.pelvazo.lyricplayer.android.adapters;

/**
 * A callback receiving items of an adapter
 *
 * @param <T>
 */
public interface ItemCallback<T> {
	/**
	 * Receives one adapter item; GridRowAdapter exposes its callback through getItemCallback.
	 */
	void onItem(T item);
}
