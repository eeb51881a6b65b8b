package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.tageditor.common.SongInfo;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;

/**
 * For the song editor activity views that want access to the loaded song info
 * or Custom Art
 */
public abstract class AbsSongActivity extends AbsFragment {
	/**
	 * Set in onActivityCreated and null until then, or when the parent is not a SongActivity.
	 */
	private SongInfo songInfo;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Taken before super.onActivityCreated, so a subclass that calls super first can use
		// getSongInfo afterwards.
		ViewPagerFragment song = getPager().getViewPagerFragment();
		if (song instanceof SongActivity) {
			SongActivity filledSong = (SongActivity) song;
			songInfo = filledSong.getEditedInfo();
		}
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * The edited info is only set after onActivityCreated.. can probably be
	 * a bit cleaner here, but this will do the job
	 * @return the edited Info or null
	 */
	protected final SongInfo getSongInfo() {
		return songInfo;
	}
	/**
	 * 
	 * @return The current version of the custom art (may be cached)
	 */
	protected final Bitmap getCustomArt() {
		// The blank bitmap is returned when the parent is not a SongActivity.
		Bitmap customArt = TagEditorFragment.blankBitmap;
		
		ScreenNavigator pager = getPager();
		// A null pager means the call came before onActivityCreated, which is an error rather than
		// a reason to return the blank default.
		if (pager == null) {
			throw new IllegalAccessError("AbsSongActivity::getParentCustomArt: DO NOT call this method before onActivityCreated() gets called");
		}
		ViewPagerFragment parent = pager.getViewPagerFragment();
		if (parent instanceof SongActivity) {
			SongActivity filledParent = (SongActivity) parent;
			customArt = filledParent.getCustomArt();
		}
		return customArt;
	}
	protected final void setCustomArt(Bitmap customArt) {
		ScreenNavigator pager = getPager();
		if (pager == null) {
			throw new IllegalAccessError("AbsSongActivity::setParentCustomArt: DO NOT call this method before onActivityCreated() gets called");
		}
		ViewPagerFragment parent = pager.getViewPagerFragment();
		// Under any other parent the art is not stored anywhere.
		if (parent instanceof SongActivity) {
			SongActivity filledParent = (SongActivity) parent;
			filledParent.setCustomArt(customArt);
		}
	}
}
