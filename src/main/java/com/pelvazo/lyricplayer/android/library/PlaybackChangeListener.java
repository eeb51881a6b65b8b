/*
 * On each stats change, rebuilds and applies the fragment's page list, but only when the fragment
 * reports that a shown page no longer matches.
 */
package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.common.media.StatsListener;

final class PlaybackChangeListener implements StatsListener
{
	final ViewPagerFragmentMyMusic fragment;
	
	PlaybackChangeListener(ViewPagerFragmentMyMusic fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onStatsChanged()
	{
		if(fragment.isDefaultSelectionEnabled())
		{
			fragment.getPager().applyState(fragment, fragment.createPageState(), 0);
		}
	}
}
