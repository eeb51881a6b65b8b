/*
 * Answers the equalizer's level-range query with a fixed range of two shorts and passes every
 * other query to ShadowEqualizer.
 */
package com.pelvazo.lyricplayer.android.service;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * A device equalizer with a gain range of -15 to +15 dB (Robolectric's own reports none).
 */
@Implements(Equalizer.class)
public class DeviceEqualizerShadow extends ShadowEqualizer {

	/**
	 * Parameter id of the band level range query.
	 */
	private static final int PARAM_LEVEL_RANGE = 1;

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
		// Matches only a 4-byte query whose native-order int is 1. Reading a duplicate leaves the
		// caller's buffer position untouched.
		if (parameter.remaining() == 4 && parameter.duplicate().order(ByteOrder.nativeOrder()).getInt() == PARAM_LEVEL_RANGE) {
			ByteBuffer range = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
			// In millibels, -1500 to 1500 is -15 to +15 dB.
			range.putShort((short) -1500).putShort((short) 1500);
			// Flipping sets the limit to 4 and the position to 0, so the caller reads both shorts.
			range.flip();
			return Optional.of(range);
		}
		return super.getDefaultParameter(parameter);
	}
}
