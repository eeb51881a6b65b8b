/*
 * Base for the tag editor pager fragments: subclasses supply saveChanges and discardChanges,
 * sendResult passes saved data back to a requesting fragment, and every subclass shares the same
 * control strip and menu setup.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.fragments.FragmentProvider;
import com.pelvazo.lyricplayer.android.viewpager.FragmentResult;
import com.pelvazo.lyricplayer.android.viewpager.FragmentResultHolder;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;

public abstract class TagEditorFragment extends ViewPagerFragment implements FragmentProvider {

	/**
	 * A 1×1 RGB_565 bitmap, created once when the class loads and shared by all instances.
	 */
	static final Bitmap blankBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

	protected abstract void saveChanges();

	protected abstract void discardChanges();

	/**
	 * Hands the saved values to the fragment that opened this editor for a result, if any.
	 */
	final void sendResult(Bundle data) {
		Fragment target = getTargetFragment();
		// The result carries the target request code and RESULT_SAVED, so the receiver can match
		// it to its request.
		if (target instanceof FragmentResultHolder) {
			((FragmentResultHolder) target).setResult(new FragmentResult(getTargetRequestCode(), AbsFragment.RESULT_SAVED, data));
		}
	}

	@Override
	public final Fragment getControlFragment() {
		// Each call builds a new TagEditorControlFragment.
		return new TagEditorControlFragment();
	}

	@Override
	public final void prepareMenu(com.actionbarsherlock.view.Menu menu) {
		super.prepareMenu(menu);
		// Hides the post item and pins now-playing to the action bar; both items must exist in the
		// menu.
		menu.findItem(R.id.menu_post).setVisible(false);
		com.actionbarsherlock.view.MenuItem item = menu.findItem(R.id.menu_now_playing);
		item.setVisible(true);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}
}
