/*
 * Hides both ad containers and re-lays out the bottom area of the owner's activity, and tells the
 * owner it may refresh.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.view.View;

import com.pelvazo.lyricplayer.resources.IdRes;

final class HideAdsRunnable implements Runnable{

	final DeferredRefresher owner;
	
	HideAdsRunnable(DeferredRefresher owner) {
		this.owner = owner;
	}
	
	public final void run() {
        // Returns early when the activity is finishing, not resumed, or lacks its main layout,
        // since the views below are looked up without null checks.
        if (owner.activity.isFinishing() || !owner.activity.isResumed() || owner.activity.findViewById(IdRes.main_layout) == null) return;
        owner.canRefresh();
        owner.activity.findViewById(IdRes.ad_view_container).setVisibility(View.GONE);
        owner.activity.findViewById(IdRes.ad_view_container_dummy).setVisibility(View.GONE);
        owner.activity.updateBottomLayout();
    }
}
