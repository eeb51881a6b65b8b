package com.pelvazo.lyricplayer.android.viewpager.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Owns the tab container and sizes each tab so that the first, last and selected tabs can be
 * scrolled to the center.
 */
public class TabPageIndicator$Scroller extends HorizontalScrollView {
	public TabPageIndicator indicator = null;
	public LinearLayout	tabContainer = null;
	
	public TabPageIndicator$Scroller(Context c, AttributeSet attrs) {
		super(c, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(false);
		
		tabContainer = new LinearLayout(getContext());
		// The container wraps its content, so it can be wider than the scroller and scroll.
		addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	public TabPageIndicator$Scroller(Context c) {this(c, null);}
	
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		// Only non-standard measure we make is the one for Tab Container.
		if (child == tabContainer) {
			MarginLayoutParams lp = (MarginLayoutParams)tabContainer.getLayoutParams();
			
			int widthSpec = getChildMeasureSpec(parentWidthMeasureSpec
					, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed
					, lp.width);
			int heightSpec= getChildMeasureSpec(parentHeightMeasureSpec
					, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed
					, lp.height);
			
			int wmode = MeasureSpec.getMode(widthSpec);
			// Custom sizing needs a bounded width and a linked indicator; otherwise the container
			// is measured normally.
			if ((wmode == MeasureSpec.EXACTLY || wmode == MeasureSpec.AT_MOST) && indicator != null) {
				// Here we compute the widths of the children.
				int parentWidth = MeasureSpec.getSize(widthSpec); // We use known fill-parent size of scrollview here for fast math.
				
				// Note the child widths MUST total to the content width, or scrolling/centered selection will be broken.
				
				final int _unselectedMin = Math.max((int)(parentWidth * .20), 16);
				// Example: parentWidth 400 gives a minimum of 80 and a maximum of 300. At
				// parentWidth 50 the minimum is 16, because 10 is below the floor.
				final int _selectedMax = (int)(parentWidth * .75);
				final int tabCount = indicator.getTabCount();
				
				int totalWidth = 0, nextWidth = 0;
				for (int i = 0; i < tabCount; ++i) {
					TabPageIndicator$Tab tab = indicator.getTab(i);
					
					// A title may take at most 75% of the scroller width.
					int _tabWidthSpec = MeasureSpec.makeMeasureSpec(_selectedMax, MeasureSpec.AT_MOST);
					tab.titleView.measure(_tabWidthSpec, heightSpec);
					int desired = tab.titleView.getMeasuredWidth() + tab.getPaddingLeft() + tab.getPaddingRight();
					desired = Math.max(_unselectedMin, desired); // prevent excess fidgetting.
					
					LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(desired, ViewGroup.LayoutParams.FILL_PARENT, 1); // weight.
					// Get side margins needed to make it fit (or determine that it won't fit).
					int m = parentWidth - desired;
					
					// m is the space left beside this tab. Example: parentWidth 400, desired 100
					// gives m 300, so tab 0 gets a left margin of 150 and is centered at scroll 0.
					int lmargin = 0, rmargin = 0;
					if (tabCount == 0) { // edge case, no tabs.
						lmargin = m/2;
						rmargin = m - lmargin;
					}
					else {
						if (i == 0) { // Set margins to make 1st page centered.
							lmargin = m/2;
						}
						else {
							if (i == indicator.selectedIndex) { // selected tab: shrink its left margin by the previous tab's width.
								// Example: m 300, previous tab 100 gives 50. The margin never goes
								// below 0.
								lmargin = Math.max(0, m/2 - nextWidth);
							}
							else if ((i - 1) == indicator.selectedIndex) {
								// nextWidth here is the selected tab's width. With m 300 and width
								// 100 this tab gets 50.
								lmargin = Math.max(0, m - m/2 - nextWidth); // provide room at LHS so end is centered for selected view.
							}
						}
						
						if (i == tabCount - 1) { // Last page: set margins to make it also centered.
							// Extra room after the last tab lets it scroll to the center as well.
							rmargin = m - m/2;
						}
					}
					tlp.setMargins(lmargin, 0, rmargin, 0);
					// Layout params are replaced on every measure pass, so changes made elsewhere
					// do not last.
					indicator.scroller.tabContainer.updateViewLayout(tab, tlp);
					// Carries this tab's width into the next iteration for the margin rules above.
					nextWidth = desired;
					
					totalWidth += lmargin + desired + rmargin;
				}

				// Measure the container to the total width.
				indicator.scroller.tabContainer.measure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY), heightSpec);
			}
			else {
				child.measure(widthSpec, heightSpec);
			}
		}
		else {
			super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		final boolean result = super.onTouchEvent(motionEvent);
		// Masking removes the pointer index, so a secondary-finger release also matches.
		final int maskedAction = motionEvent.getAction() & MotionEvent.ACTION_MASK;
		final boolean autoCenter = maskedAction == MotionEvent.ACTION_UP 
			|| maskedAction == MotionEvent.ACTION_CANCEL 
			|| maskedAction == MotionEvent.ACTION_POINTER_UP;
		if (autoCenter && indicator != null) {
			// Re-center on the selected tab later if the user scrolled away from it.
			if (indicator.scroller != null && indicator.scroller.getScrollX() != indicator.getTabScrollX(indicator.selectedIndex)) {
				// A pending immediate scroll is left alone. A pending 5 s re-center is restarted,
				// so the timer counts from the last release.
				if (indicator.scrollTask == null || indicator.scrollDelay >= (5 * 1000)) {
					indicator.scheduleScroll(5 * 1000);
				}
				
			}
		}
		return result;
	}
}
