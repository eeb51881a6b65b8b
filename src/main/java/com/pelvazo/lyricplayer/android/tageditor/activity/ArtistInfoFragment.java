/*
 * Base for artist editor pages: when the activity is created, it takes the artist being edited
 * from the pager's parent fragment, and subclasses read it through getArtistInfo.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.os.Bundle;

import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.tageditor.common.ArtistInfo;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;

abstract class ArtistInfoFragment extends AbsFragment {
	private ArtistInfo artistInfo;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ViewPagerFragment parent = getPager().getViewPagerFragment();
		// With any other parent, artistInfo stays null and getArtistInfo returns null.
		if (parent instanceof ArtistActivity)
			artistInfo = ((ArtistActivity)parent).getEditedArtist();
		super.onActivityCreated(savedInstanceState);
	}

	protected final ArtistInfo getArtistInfo() {
		return artistInfo;
	}
}
