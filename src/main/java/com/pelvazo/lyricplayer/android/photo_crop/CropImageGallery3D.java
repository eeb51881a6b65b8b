/*
 * Wraps the gallery crop screen in an ActionBarSherlock action bar. initContentView loads the
 * crop_image_gallery3d layout and creates the ActionBarHelper that the lifecycle, title, menu and
 * key overrides then call beside their superclass, so it must run first. Platform menu item
 * selections go through the helper's dispatch, while ActionBarSherlock item selections are handled
 * here to finish the screen or call onSaveClicked.
 */
package com.pelvazo.lyricplayer.android.photo_crop;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.MenuItem;
import com.android.gallery3d.app.CropImage;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.MenuIds;
import com.pelvazo.lyricplayer.android.actionbar.ActionBarHelper;

public class CropImageGallery3D extends CropImage implements ActionBarSherlock.OnCreateOptionsMenuListener, ActionBarSherlock.OnOptionsItemSelectedListener, ActionBarSherlock.OnPrepareOptionsMenuListener
{
	private ActionBarHelper actionBarHelper;

    @Override
    protected final void initContentView()
    {
		setContentView(Layouts.crop_image_gallery3d);
		actionBarHelper = new ActionBarHelper(this);
		// Until this line, actionBarHelper is null, so any override reached earlier that uses it
		// throws NullPointerException.
		actionBarHelper.initActionBar();
    }

	@Override
	protected void onResume() {
		super.onResume();
		actionBarHelper.start();
	}

	@Override
	protected void onTitleChanged(final CharSequence title, final int color) {
		super.onTitleChanged(title, color);
		// Only the title text is mirrored to the helper, after the platform has applied it along
		// with its color.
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
		// There is no call to super, so menu invalidation is routed only through the helper.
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
		// A feature id that the helper handles short-circuits to true and skips the superclass.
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
		// The platform menu opens only when the helper says its own menu is not open.
		if (!actionBarHelper.isMenuOpen()) {
			super.openOptionsMenu();
		}
	}

	@Override
	public void closeOptionsMenu() {
		// Closing is skipped while an action mode started through the helper is active.
		if (!actionBarHelper.isActionModeStarted()) {
			super.closeOptionsMenu();
		}
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// A key event consumed by the helper never reaches the superclass.
		return actionBarHelper.handleKeyEvent(event) ? true : super.dispatchKeyEvent(event);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		actionBarHelper.saveState(savedInstanceState);
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		return actionBarHelper.createOptionsMenu(menu);
	}

	@Override
	public final boolean onCreateOptionsMenu(final com.actionbarsherlock.view.Menu item) {
		// Inflates MenuIds.crop into the ActionBarSherlock menu, then binds that menu to the
		// helper.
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
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final android.view.MenuItem item) {
		// Platform items go to the helper, which decides the result; the ActionBarSherlock
		// overload below handles the crop actions itself.
		return actionBarHelper.dispatchItemSelected(item);
	}

	/**
	 * Home just finishes and cancel finishes with RESULT_CANCELED. Save calls onSaveClicked(), and unknown ids
	 * are ignored. The result is always true.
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
