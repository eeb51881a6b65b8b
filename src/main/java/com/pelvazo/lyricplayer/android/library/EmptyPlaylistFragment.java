package com.pelvazo.lyricplayer.android.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.resources.Layouts;

/**
 * A library page with nothing to list: a description, then one row that shuffles all songs.
 */
public abstract class EmptyPlaylistFragment extends AbsListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.empty_player, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new EmptyPlaylistAdapter(this, (byte) 0));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// row 1 is the only enabled row
		((MainTabbedActivity) getActivity()).createPlayerController().shuffleAll(true);
	}

	/** The text of the first row. */
	protected abstract CharSequence getDescription();
}
