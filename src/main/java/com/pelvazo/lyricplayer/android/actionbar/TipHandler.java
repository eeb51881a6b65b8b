/*
 * Shows the post-button tip when it receives a show message. The tip appears only if the menu is
 * open, the session tracker allows it and the post item is visible and already laid out. It then
 * inflates the tip once, sets its text for English locales, places it at the top right so its
 * right edge lies over the post item, and attaches the click listener. In every other case the tip
 * is hidden.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.DisplayMetrics;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.Locale;

final class TipHandler extends Handler {
	
	/**
	 * The same code is removed by PostTipController.cancelPendingTip.
	 */
	public static final int SHOW_POST_TOOLTIP = 2;
	
	final PostTipController owner;
	
	TipHandler(PostTipController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {
			
			case SHOW_POST_TOOLTIP: { 
				boolean shouldShowPostTip = false;
				
				if (owner.activity.getMenuManager().isMenuOpen()) {
					if (owner.tracker.shouldShowTip(owner.activity.getViewPagerManager())) {
						// Once the tip is allowed, further queued show messages are dropped.
						owner.cancelPendingTip();
						
						// The tip needs the post item to be present and visible.
						shouldShowPostTip = owner.getPostMenuView() != null;
					}
				}
				
				if (shouldShowPostTip) {
					
					// The menu state is checked again before any view work; a closed menu leads to
					// hideTip.
					if (owner.activity.getMenuManager().isMenuOpen()) {

						View postMenuView = owner.getPostMenuView();
						
						if (postMenuView != null) {
							int[] postViewLocation = new int[2];
							postMenuView.getLocationInWindow(postViewLocation);
							int postViewWidht = postMenuView.getWidth();
							
							// the tip is placed only once the post menu view has been laid out
							if (postViewLocation[0] != 0 && postViewWidht != 0) {
								
								// A ViewStub inflates only once, so later messages find the view
								// by its inflated id.
								View postButtonTipView = owner.activity.findViewById(IdRes.post_tip_view_inflated);
								if (postButtonTipView == null) {
									ViewStub stub = (ViewStub)owner.activity.findViewById(IdRes.post_tip_view);
									postButtonTipView = stub.inflate();
								}
								
								// Only English locales replace the tip text; other locales keep
								// the layout's text.
								if (Locale.getDefault().getLanguage().equals("en")) {
									TextView tipTextView = (TextView)postButtonTipView.findViewById(IdRes.post_action_bar_tip_text);
									tipTextView.setText(owner.activity.getString(StringResources.tap_to_create_post_test));
								}
								

								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(postButtonTipView.getLayoutParams());
								DisplayMetrics metrics = new DisplayMetrics();
								owner.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
								
								// The right margin puts the tip's right edge at the item's x plus
								// three quarters of its width, using integer division. With a
								// screen 1080 wide, x 900 and width 120, the margin is 1080-900-90
								// = 90, so the right edge sits at 990.
								params.setMargins(30, 0, metrics.widthPixels - postViewLocation[0] - (postViewWidht/4)*3, 0);
								params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								postButtonTipView.setLayoutParams(params);
								postButtonTipView.setVisibility(View.VISIBLE);
									
								if (postButtonTipView != null) {
									ViewUtils.attachClickListener(postButtonTipView, new PostTipClickListener(owner));
								}
							}
						}
					} else {
						// The menu closed after the tip was allowed.
						owner.hideTip();
					}
				} else {
					// Also covers a closed menu, a tracker refusal and a missing post item.
					owner.hideTip();
				}
				
				break;
			}
		}
	}
	
}
