package com.pelvazo.lyricplayer.android.service;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * A device visualizer with the usual capture limits (Robolectric's own leaves the static native
 * range and rate queries unanswered).
 */
@Implements(Visualizer.class)
public class OutputVisualizerShadow extends ShadowVisualizer {

	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[] {128, 1024};
	}

	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}
}
