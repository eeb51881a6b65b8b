/*
 * Turns a list click into the activity's onItemChosen call with the clicked row's position and id.
 * The adapter view and row view are ignored.
 */
package com.pelvazo.lyricplayer.android.library;

import android.view.View;
import android.widget.AdapterView;

final class ContextItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final ContextListActivity activity;

	ContextItemClickListener(ContextListActivity contextlistactivity)
	{
		activity = contextlistactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		activity.onItemChosen(position, id);
	}
}
