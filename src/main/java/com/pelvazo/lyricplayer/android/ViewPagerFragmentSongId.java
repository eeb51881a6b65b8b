/*
 * Song-ID tab fragment. Its title comes from a string resource, and its page state lists the tab's
 * pages by canonical class name, with the song-ID history activity added last. It also acts as a
 * key-listener fragment, and its menu hooks leave the action bar menu unchanged.
 */
package com.pelvazo.lyricplayer.android;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.connected.SongIdHistoryActivity;
import com.pelvazo.lyricplayer.android.viewpager.KeyListenerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;

public class ViewPagerFragmentSongId extends ViewPagerFragment implements KeyListenerFragment {

	@Override
	public final String getTitle(boolean shortify) {
		return getActivity().getString(R.string.songid);
	}

	@Override
	protected final ViewPagerState createPageState() {
		// Requires the hosting activity to be MainTabbedActivity; any other host makes this cast
		// throw ClassCastException.
		MainTabbedActivity activity = (MainTabbedActivity) getActivity();
		activity.getApplication();
		Class<?> sid = null;
		ViewPagerState ret = new ViewPagerState();

		ret.addPage(sid.getCanonicalName());

		// Pages are identified by the canonical class name of the screen they show.
		ret.addPage(SongIdHistoryActivity.class.getCanonicalName());
		return ret;
	}

	@Override
	public final void populateMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
		// No menu
	}

	@Override
	public final void prepareMenu(com.actionbarsherlock.view.Menu menu) {
		// No menu
	}

}
