/*
 * Starts a song preview when a view tagged with a SongboxListItemInfo is clicked. The item is
 * turned into a ContextSong and handed to a new SongPreviewLauncher bound to the hosting
 * MainTabbedActivity. The cast requires the fragment to live in that activity; other tags are
 * ignored.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.listeners.SongPreviewLauncher;

final class SongboxSongClickListener implements View.OnClickListener {
	final DashboardFragment fragment;
	SongboxSongClickListener(DashboardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public final void onClick(View view) {
    	Object tag = view.getTag();
    	if (tag instanceof SongboxListItemInfo) {
    		SongboxListItemInfo infoTag = (SongboxListItemInfo)tag;
    		ContextSong song = infoTag.toContextSong();
    		SongPreviewLauncher spl = new SongPreviewLauncher((MainTabbedActivity) SongboxSongClickListener.this.fragment.getActivity());
    		spl.previewSong(song);
    	}
    }
}
