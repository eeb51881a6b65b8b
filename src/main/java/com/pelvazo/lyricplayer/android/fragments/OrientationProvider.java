/*
 * Lets a fragment report its preferred screen orientation. SENSOR_LANDSCAPE uses sensor-driven
 * landscape on Gingerbread and later, and plain landscape on older releases.
 */
package com.pelvazo.lyricplayer.android.fragments;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;

/**
 * Provides the preferred orientation of the provider fragment.
 *
 */
public interface OrientationProvider {

	@SuppressLint("InlinedApi")
	static final int SENSOR_LANDSCAPE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 
			ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    int getOrientation();
}
