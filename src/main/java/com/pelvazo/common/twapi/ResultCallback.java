/*
 * Receives the parsed result once the parser reaches the end of the root element.
 */
package com.pelvazo.common.twapi;

public interface ResultCallback<T> {
	public void onResult(T result);
}
