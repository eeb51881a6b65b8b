/*
 * Routes player status events to the activity. A full update goes to onStatusUpdate, a status
 * change goes to handleStatusChange, and a mode change is ignored.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.activity.PlayerListener;

final class PlayerStatusListener implements PlayerListener {
	final AbsPlayerActivity activity;
	PlayerStatusListener(AbsPlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onFullUpdate(MPDStatus status) {
    	activity.onStatusUpdate(status);
    }

	@Override
    public final void onModeChanged() {
    }

	@Override
    public final void onStatusChanged(MPDStatus status) {
    	activity.handleStatusChange(status);
    }
}
