/*
 * Shows a row of titled tabs for a ViewPager and keeps the selected one centered. setViewPager
 * requires the adapter to be a TitleProvider, makes this the pager's page-change listener and
 * builds one Tab per page in the Scroller's container. Page selections, from swipes or tab clicks,
 * go through setCurrentItem, which marks the tab and schedules a ScrollRunnable to center it;
 * pager events are also passed to an optional listener. The Scroller sets tab widths and margins
 * so the first, last and selected tabs can sit centered, and it re-centers five seconds after a
 * touch leaves the strip off-center. selectedIndex, scrollTask and scrollDelay are package state
 * that Scroller and ScrollRunnable read.
 */
package com.pelvazo.lyricplayer.android.viewpager.tabs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class TabPageIndicator extends RelativeLayout implements PageIndicator {
    /**
     * Latest scheduled centering task; ScrollRunnable clears it after scrolling to a valid tab.
     */
    Runnable scrollTask;
    /**
     * Delay in ms of the latest scheduled scroll, reset to 0 on cancel; touch handling reads it.
     */
    int scrollDelay;
    ViewPager viewPager;
    /**
     * Found by id in onFinishInflate; building tabs needs it to be non-null.
     */
    TabPageIndicator.Scroller scroller = null;
    
    private LayoutInflater		inflater;
    private ViewPager.OnPageChangeListener	pageChangeListener;
    private View.OnClickListener			tabClickListener = new TabClickListener(this);
    /**
     * Selected tab index; it may be -1 or out of range, in which case no tab is marked.
     */
    int selectedIndex;
    
    public TabPageIndicator(Context c, AttributeSet as) {
        super(c, as);
        this.inflater = LayoutInflater.from(c);
    }

    public TabPageIndicator(Context c) {
        this(c, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scroller = (TabPageIndicator.Scroller)findViewById(IdRes.scroller);
        if (scroller != null) {
            // The back link lets the scroller's measure and touch code read the tabs and the
            // selection.
            scroller.indicator = this;
        }
    }
    
    final int getTabCount() {
    	return (scroller != null && scroller.tabContainer != null) ?scroller.tabContainer.getChildCount() :0;
    }
    
    final TabPageIndicator.Tab getTab(int index) {
    	return isValidIndex(index) ?(TabPageIndicator.Tab)scroller.tabContainer.getChildAt(index) :null;
    }
    
    final boolean isValidIndex(int index) {
    	return index >= 0 && index < getTabCount();
    }
    
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching removes the pending callback, so a kept task is posted again here.
		if (scrollTask != null) post(scrollTask);
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelScroll();
	}
    
    @Override public final void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override public final void onPageScrolled(int position,
            float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override public final void onPageSelected(int position) {
        // The tabs update before the extra listener hears of the page.
        setCurrentItem(position);
        
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setViewPager(ViewPager view) throws IllegalStateException {
        final PagerAdapter adapter = view.getAdapter();
        
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        
        if (!(adapter instanceof TitleProvider)) {
            throw new IllegalStateException("ViewPager adapter must implement TitleProvider to be used with TitlePageIndicator.");
        }
        
        viewPager = view;
        // Replaces any listener the pager had; other listeners should be set through
        // setOnPageChangeListener, which receives the forwarded events.
        view.setOnPageChangeListener(this);
        updateTabs();
    }
    
    private void updateTabs() {
        // Tabs are rebuilt from scratch; only setViewPager calls this, so a changed page count
        // needs another setViewPager call.
        scroller.tabContainer.removeAllViews();
        final TitleProvider titleProvider = (TitleProvider)viewPager.getAdapter();
        final int cnt = ((PagerAdapter)titleProvider).getCount();
        for (int i = 0; i < cnt; ++i) {
            String title = titleProvider.getTitle(i);
            
            // No root is given; addView below supplies the layout params, which Scroller's measure
            // later replaces.
            TabPageIndicator.Tab tab = (TabPageIndicator.Tab)inflater.inflate(Layouts.vpi__tab, null);
            tab.bind(this, title, i);
            tab.setFocusable(true);
            ViewUtils.setClickListener(tab, tabClickListener);
            
            scroller.tabContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1));
        }
        // A selection at or above cnt falls back to the last tab; with no tabs that is -1.
        if (selectedIndex >= cnt) {
            selectedIndex = cnt - 1;
        }
        // Re-applies the selection and the centering scroll to the new tabs.
        setCurrentItem(selectedIndex);
        requestLayout();
    }
    
    public void setViewPager(ViewPager view, int initialPosition) throws IllegalStateException {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }
    
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        final int cnt = getTabCount();
        // Scroller margins depend on selectedIndex, so a new selection needs a fresh layout.
        final boolean changedSize = selectedIndex != item;
        selectedIndex = item;
        for (int i = 0; i < cnt; ++i) {
            TabPageIndicator.Tab tab = getTab(i);
            final boolean isSelected = (i == selectedIndex);
            tab.setSelected(isSelected);
        }
        if (changedSize) {
            requestLayout();
        }
        // Centering is scheduled even when the selection is unchanged.
        scheduleScroll(0);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }
    
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
    	super.onLayout(changed, l, t, r, b);
    	// Tab positions may have moved, so the strip is centered again.
    	if (changed) scheduleScroll(0);
    }
    
    // Scroll position that centers the tab in the scroller.
    final int getTabScrollX(int index) {
    	int x = 0;
    	if (isValidIndex(index)) {
    		TabPageIndicator.Tab tab = getTab(index);
    		// Example: a scroller width of 400 and a tab at left 500 with width 100 give 500 - 150
    		// = 350, which puts the tab's middle at the viewport's middle; an invalid index gives
    		// 0.
    		x = tab.getLeft() - (scroller.getWidth() - tab.getWidth()) / 2;
    	}
    	return x;
    }
    
    /**
     * Unposts the current task but keeps the reference, so onAttachedToWindow can post it again.
     */
    private void cancelScroll() {
		scrollDelay = 0;
		if (scrollTask != null) {
			removeCallbacks(scrollTask);
		}
    }
    
	final void scheduleScroll(int delay) {
		// Any earlier scroll is cancelled first, so only the newest one runs; a delay of 0 or less
		// runs on the next message-loop pass.
		cancelScroll();
		scrollTask = new ScrollRunnable(this);
		scrollDelay = delay;
		if (scrollDelay <= 0) {
			post(scrollTask);
		} else {
			postDelayed(scrollTask, scrollDelay);
		}
	}
	

/**
 * Horizontal scroll view holding one LinearLayout of tabs, whose tab widths and margins it sets
 * during measure.
 */
public static class Scroller extends HorizontalScrollView {
	public TabPageIndicator indicator = null;
	public LinearLayout	tabContainer = null;
	
	public Scroller(Context c, AttributeSet attrs) {
		super(c, attrs);
		setHorizontalScrollBarEnabled(false);
		// The content width comes from the custom measure instead of being stretched to the
		// viewport.
		setFillViewport(false);
		
		tabContainer = new LinearLayout(getContext());
		addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	public Scroller(Context c) {this(c, null);}
	
	/**
	 * For the tab container, when the width is bounded and an indicator is linked, sizes every tab
	 * and margin and measures the container to their exact total; in every other case it measures
	 * normally.
	 */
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
			if ((wmode == MeasureSpec.EXACTLY || wmode == MeasureSpec.AT_MOST) && indicator != null) {
				// Here we compute the widths of the children.
				int parentWidth = MeasureSpec.getSize(widthSpec); // We use known fill-parent size of scrollview here for fast math.
				
				// Note the child widths MUST total to the content width, or scrolling/centered selection will be broken.
				
				final int _unselectedMin = Math.max((int)(parentWidth * .20), 16);
				// A width of 400 gives 300 here and a minimum tab width of 80 above, which never
				// drops below 16.
				final int _selectedMax = (int)(parentWidth * .75);
				final int tabCount = indicator.getTabCount();
				
				int totalWidth = 0, nextWidth = 0;
				for (int i = 0; i < tabCount; ++i) {
					TabPageIndicator.Tab tab = indicator.getTab(i);
					
					int _tabWidthSpec = MeasureSpec.makeMeasureSpec(_selectedMax, MeasureSpec.AT_MOST);
					tab.titleView.measure(_tabWidthSpec, heightSpec);
					// Only the title is capped, so padding can push a tab past 75%.
					int desired = tab.titleView.getMeasuredWidth() + tab.getPaddingLeft() + tab.getPaddingRight();
					desired = Math.max(_unselectedMin, desired); // prevent excess fidgetting.
					
					LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(desired, ViewGroup.LayoutParams.FILL_PARENT, 1); // weight.
					// Get side margins needed to make it fit (or determine that it won't fit).
					int m = parentWidth - desired;
					
					// m is the spare width beside this tab; the margins below split it so tabs can
					// be centered, and m is negative when the tab is wider than the viewport.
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
								// Example: width 400, every tab 100, m 300: tab 0 gets 150,
								// selected tab 2 gets 150 - 100 = 50, tab 3 gets 300 - 150 - 100 =
								// 50, and the others get 0. The margin is clamped at 0 when the
								// previous tab is wider, and a selected tab 0 gets only the
								// first-tab margin.
								lmargin = Math.max(0, m/2 - nextWidth);
							}
							else if ((i - 1) == indicator.selectedIndex) {
								lmargin = Math.max(0, m - m/2 - nextWidth); // provide room at LHS so end is centered for selected view.
							}
						}
						
						if (i == tabCount - 1) { // Last page: set margins to make it also centered.
							// m - m/2 rounds the half up, so the two halves sum to m.
							rmargin = m - m/2;
						}
					}
					tlp.setMargins(lmargin, 0, rmargin, 0);
					// Replaces the params set in updateTabs.
					indicator.scroller.tabContainer.updateViewLayout(tab, tlp);
					// Kept as the previous tab's width for the next tab's margin.
					nextWidth = desired;
					
					// With the example above and four tabs, the total is 250 + 100 + 150 + 300 =
					// 800.
					totalWidth += lmargin + desired + rmargin;
				}

				// Measure the container to the total width.
				indicator.scroller.tabContainer.measure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY), heightSpec);
			}
			else {
				// UNSPECIFIED width or no indicator: plain measure with the computed specs.
				child.measure(widthSpec, heightSpec);
			}
		}
		else {
			super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// The base view handles scrolling first, and its result is returned unchanged.
		final boolean result = super.onTouchEvent(motionEvent);
		final int maskedAction = motionEvent.getAction() & MotionEvent.ACTION_MASK;
		// A finger lift or a cancel ends a gesture.
		final boolean autoCenter = maskedAction == MotionEvent.ACTION_UP 
			|| maskedAction == MotionEvent.ACTION_CANCEL 
			|| maskedAction == MotionEvent.ACTION_POINTER_UP;
		if (autoCenter && indicator != null) {
			// Re-center on the selected tab later if the user scrolled away from it.
			if (indicator.scroller != null && indicator.scroller.getScrollX() != indicator.getTabScrollX(indicator.selectedIndex)) {
				// Schedules a 5 s re-center unless a task with a shorter delay is set; each
				// gesture end restarts a 5 s one.
				if (indicator.scrollTask == null || indicator.scrollDelay >= (5 * 1000)) {
					indicator.scheduleScroll(5 * 1000);
				}
				
			}
		}
		return result;
	}
}

/**
 * Tab view inflated from the tab layout, holding its indicator, its page index and its title text
 * view.
 */
public static class Tab extends RelativeLayout {
	TabPageIndicator indicator;
	TextView	titleView;
    private int index;

	public Tab(Context c, AttributeSet attrs) {
		super(c, attrs);
    }
	/**
	 * Must run before measuring, which reads titleView; the layout needs a TextView with id
	 * IdRes.text.
	 */
	public final void bind(TabPageIndicator indicator, String title, int index) {
		this.indicator = indicator;
		this.index = index;
		titleView = (TextView)findViewById(IdRes.text);
        titleView.setText(title);
	}
    public final int getIndex() {return index;}
}
}
