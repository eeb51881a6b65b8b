/*
 * Base for the album editor's pages, giving them the parent AlbumActivity's edited album info and
 * custom art. onActivityCreated takes the parent's editedInfo reference before calling super, so
 * the same object, not a copy, is shared and edits through it reach the parent. The custom art
 * accessors look the parent up again on each call. They return the blank bitmap or do nothing when
 * the pager's fragment is not an AlbumActivity.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.tageditor.common.AlbumInfo;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;

public abstract class AbsAlbumActivity extends AbsFragment {
	private AlbumInfo albumInfo;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ViewPagerFragment parent = getPager().getViewPagerFragment();
		if (parent instanceof AlbumActivity) {
			AlbumActivity parseParent = (AlbumActivity) parent;
			albumInfo = parseParent.getEditedInfo();
		}
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * The edited info is only set on onActivityCreated. You can
	 * access it after (or during) onActivityCreated is called. 
	 */
	protected final AlbumInfo getAlbumInfo() {
		return albumInfo;
	}
	/**
	 * Returns the parent's custom art image (or blankBitmap)
	 * 
	 * @return The current version of the custom art (may be cached)
	 */
	protected final Bitmap getCustomArt() {
		// The blank bitmap is the fallback here, and AlbumActivity treats that same instance as
		// meaning no custom art has been set.
		Bitmap customArt = TagEditorFragment.blankBitmap;
		
		ScreenNavigator pager = getPager();
		if (pager == null) {
			throw new IllegalAccessError("AbsAlbumActivity::getParentCustomArt: DO NOT call this method before onActivityCreated() gets called");
		}
		ViewPagerFragment parent = pager.getViewPagerFragment();
		if (parent instanceof AlbumActivity) {
			AlbumActivity parseParent = (AlbumActivity) parent;
			customArt = parseParent.getCustomArt();
		}
		return customArt;
	}
	protected final void setCustomArt(Bitmap customArt) {
		ScreenNavigator pager = getPager();
		if (pager == null) {
			throw new IllegalAccessError("AbsAlbumActivity::setParentCustomArt: DO NOT call this method before onActivityCreated() gets called");
		}
		ViewPagerFragment parent = pager.getViewPagerFragment();
		if (parent instanceof AlbumActivity) {
			AlbumActivity parseParent = (AlbumActivity) parent;
			parseParent.setCustomArt(customArt);
		}
	}

}
