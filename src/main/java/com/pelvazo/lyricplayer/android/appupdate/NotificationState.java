/*
 * Progress of the update dialog, saved by ordinal in ManagerAppUpdate.
 */
package com.pelvazo.lyricplayer.android.appupdate;

enum NotificationState {
	NOT_SHOWN,
	SCHEDULED,
	SHOWN,
	ACCPECTED,
	DECLINED,
}
