/*
 * Coordinates the post-button tip. A login-state binding resets the tip session through
 * SessionCallback whenever a non-empty login value arrives. PostSessionTracker decides whether the
 * tip may appear, and TipHandler shows it in response to queued messages. destroy cancels queued
 * tip messages before it unbinds the login state.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;
import com.pelvazo.lyricplayer.resources.IdRes;

public final class PostTipController {
	
	MainTabbedActivity activity;
	
	PostSessionTracker tracker;
	
	private ValueBinding<String> loginState;
	
	private final Handler handler = new TipHandler(this);
	
	public PostTipController(MainTabbedActivity activity, Bundle savedState) {
		this.activity = activity;
		// The login binding is restored from the saved bundle under the same key it is saved with.
		this.loginState = new ValueBinding<String>(savedState, "key_state_login");
		this.tracker = new PostSessionTracker(activity.getApplicationContext(), activity.getPreferenceTools());
	}
	
	public PostSessionTracker getTracker() {
		return tracker;
	}
	
	public void checkLogin() {
		loginState.bind(activity.getLifecycleHelper().getLoginState(), new SessionCallback(this));
	}

	public void destroy() {
		cancelPendingTip();
		loginState.unbind();
	}
	
	public void restoreState(Bundle outState) {
		loginState.saveState(outState, "key_state_login");
	}
	
	/**
	 * Remove Handler messages
	 */
	final void cancelPendingTip() {
		// Drops only queued show-tip messages; a tip already on screen stays until hideTip.
		this.handler.removeMessages(TipHandler.SHOW_POST_TOOLTIP);
	}
	
	/**
	 * Hide any showing tips
	 */
	public void onPostClicked() {
        tracker.updateSession();
        
        hideTip();
	}

	final void hideTip() {
		// Before inflation the view carries the stub's id, and after inflation it carries the
		// inflated id, so both ids are tried.
		View postButtonTipView = activity.findViewById(IdRes.post_tip_view);
		if (postButtonTipView == null) {
			postButtonTipView = activity.findViewById(IdRes.post_tip_view_inflated);
		}
		
		if (postButtonTipView != null && postButtonTipView.getVisibility() == View.VISIBLE) { 
			postButtonTipView.setVisibility(View.GONE);
		}
	}
	
	final View getPostMenuView() {
		View v = activity.findViewById(IdRes.menu_post);
		
		// Null when the post item is missing or not visible, which TipHandler treats as no tip to
		// show.
		if (v != null && v.getVisibility() == View.VISIBLE) {
			return v;
		}
		else {
			return null;
		}
	}
}
