/*
 * Reloads the albums list activity's data on every received intent, whatever the intent holds.
 */
package com.pelvazo.lyricplayer.android.library;

import android.content.Intent;

import com.pelvazo.common.events.ReceiverBase;

final class AlbumsActivityIntentHandler extends ReceiverBase
{
	final AbsAlbumsListActivity activity;

	AlbumsActivityIntentHandler(AbsAlbumsListActivity activity)
	{
		this.activity = activity;
	}

	@Override public final void onReceive(Intent intent)
	{
	    activity.reloadData();
	}
}
