package com.pelvazo.lyricplayer.android.viewpager;

/**
 * Where a start-up dialog of the main screen stands: none asked for, set to show, queued with the
 * navigator, or shown.
 */
public enum ServiceDialogState {
	NONE,
	SET_TO_SHOW,
	QUEUED,
	SHOWN
}
