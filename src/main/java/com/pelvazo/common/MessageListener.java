/*
 * Callback that takes one String message per call.
 */
package com.pelvazo.common;

public interface MessageListener {
	public void onMessage( String message );
}
