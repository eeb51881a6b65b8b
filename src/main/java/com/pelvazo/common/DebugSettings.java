package com.pelvazo.common;

/**
 * Switches for debug behaviour of the shared code.
 */
public final class DebugSettings {

	public static boolean enabled = false;

	private DebugSettings() {
	}
}
