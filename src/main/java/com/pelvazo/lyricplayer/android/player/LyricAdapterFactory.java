/*
 * Builds the list adapter that shows a lyric's lines, using the activity's layout inflater and
 * passing the given position provider straight through to the adapter.
 */
package com.pelvazo.lyricplayer.android.player;

import android.widget.ListAdapter;

import com.pelvazo.common.model.AbsLyricViewController.SongLyric;
import com.pelvazo.common.view.AdapterFactory;
import com.pelvazo.common.view.PositionProvider;
import com.pelvazo.lyricplayer.android.adapters.LyricLineAdapter;

final class LyricAdapterFactory implements AdapterFactory {
	
	final AbsLyricFullScreenActivity activity;
	LyricAdapterFactory(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final ListAdapter createAdapter(SongLyric lyric, PositionProvider positionProvider) {
		// A null lyric throws here, since getLines is called on it directly.
		return new LyricLineAdapter(activity.getLayoutInflater(null), lyric.getLines(), positionProvider);
	}
	
}
