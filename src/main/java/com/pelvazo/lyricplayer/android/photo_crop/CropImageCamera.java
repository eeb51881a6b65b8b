/*
 * Hosts the camera crop screen with an ActionBarSherlock action bar. initContentView sets the
 * layout and builds an ActionBarHelper, and most lifecycle, title, menu and key callbacks then
 * forward to that helper beside the superclass call. Its menu handling can finish the activity,
 * cancel with RESULT_CANCELED, or call onSaveClicked. Because the helper is created in
 * initContentView, that method has to run before any override that touches it.
 */
package com.pelvazo.lyricplayer.android.photo_crop;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.MenuItem;
import com.android.camera.CropImage;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.MenuIds;
import com.pelvazo.lyricplayer.android.actionbar.ActionBarHelper;

public class CropImageCamera extends CropImage implements ActionBarSherlock.OnCreateOptionsMenuListener, ActionBarSherlock.OnOptionsItemSelectedListener, ActionBarSherlock.OnPrepareOptionsMenuListener
{
	private ActionBarHelper actionBarHelper;

    @Override
    protected final void initContentView()
    {
		setContentView(Layouts.crop_image_camera);
		// Until this line runs, actionBarHelper is null, and every override that dereferences it
		// would throw NullPointerException.
		actionBarHelper = new ActionBarHelper(this);
		actionBarHelper.initActionBar();
    }
    
    @Override
    protected final int getImageViewId() {
		return IdRes.image;
    }

	@Override
	protected void onResume() {
		super.onResume();
		actionBarHelper.start();
	}

	@Override
	protected void onTitleChanged(final CharSequence title, final int color) {
		super.onTitleChanged(title, color);
		// The platform title is set first; only the text reaches the helper, and the color goes to
		// the superclass alone.
		actionBarHelper.setTitle(title);
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		actionBarHelper.onPause();
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		actionBarHelper.restoreState(outState);
	}

	@Override
	protected void onStop() {
		actionBarHelper.resume();
		super.onStop();
	}

	@Override
	protected void onPause() {
		actionBarHelper.destroy();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		actionBarHelper.invalidate();
		super.onDestroy();
	}

	@Override
	public void invalidateOptionsMenu() {
		// Super is not called, so invalidation goes through the helper instead of the platform
		// menu.
		actionBarHelper.start();
	}

	@Override
	public void onConfigurationChanged(
		final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		actionBarHelper.applyConfiguration(newConfig);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		actionBarHelper.stopActionMode();
	}

	@Override
	public final boolean onMenuOpened(final int featureId,
		final Menu menu) {
		// When the helper handles the feature id, the superclass never sees the menu opening.
		return actionBarHelper.handleItemSelected(featureId) ? true : super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onPanelClosed(final int featureId,
		final Menu menu) {
		actionBarHelper.setNavigationMode(featureId);
		super.onPanelClosed(featureId, menu);
	}

	@Override
	public void openOptionsMenu() {
		// The platform menu opens only while the helper reports its own menu as closed.
		if (!actionBarHelper.isMenuOpen()) {
			super.openOptionsMenu();
		}
	}

	@Override
	public void closeOptionsMenu() {
		// Likewise, the platform close is skipped while the helper has an action mode started.
		if (!actionBarHelper.isActionModeStarted()) {
			super.closeOptionsMenu();
		}
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Key events that the helper consumes are not passed on to the superclass.
		return actionBarHelper.handleKeyEvent(event) ? true : super.dispatchKeyEvent(event);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		actionBarHelper.saveState(savedInstanceState);
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		// The platform menu is built by the helper, while the ActionBarSherlock overload below
		// inflates MenuIds.crop and binds the result to the helper.
		return actionBarHelper.createOptionsMenu(menu);
	}

	@Override
	public final boolean onCreateOptionsMenu(final com.actionbarsherlock.view.Menu item) {
		actionBarHelper.getMenuInflater().inflate(MenuIds.crop, item);
		actionBarHelper.bindMenu(item);
		return true;
	}

	@Override
	public final boolean onPrepareOptionsMenu(final Menu menu) {
		return actionBarHelper.prepareOptionsMenu(menu);
	}

	@Override
	public final boolean onPrepareOptionsMenu(final com.actionbarsherlock.view.Menu item) {
		// Returns true without edits, so the ActionBarSherlock menu is shown as inflated.
		return true;
	}

	/**
	 * Home finishes without setting a result, cancel finishes with RESULT_CANCELED, and save calls
	 * onSaveClicked(). Any other id does nothing, yet true is returned in every case.
	 */
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			if (IdRes.cancel == item.getItemId()) {
				this.setResult(RESULT_CANCELED);
				this.finish();
			} else if (IdRes.save == item.getItemId()) {
				this.onSaveClicked();
			}
			break;
		}
		return true;
	}
}
