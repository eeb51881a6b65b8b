package com.pelvazo.lyricplayer.android.viewpager.tabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ab;
import android.support.v4.view.bh;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

/**
 * Row of tabs in a horizontal scroller that keeps the selected tab centered. At most one scroll
 * task is pending at a time.
 */
public class TabPageIndicator extends RelativeLayout implements PageIndicator {
    /**
     * Non-null while a scroll is pending. ScrollRunnable clears it only after it has scrolled.
     * scrollDelay is the delay that task was posted with.
     */
    Runnable scrollTask;
    int scrollDelay;
    ViewPager viewPager;
    TabPageIndicator$Scroller scroller = null;
    
    private LayoutInflater		inflater;
    private bh	pageChangeListener;
    private View.OnClickListener			tabClickListener = new TabClickListener(this);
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
        // The scroller must be in the inflated layout. Without it getTabCount is 0, but updateTabs
        // still reads scroller.
        scroller = (TabPageIndicator$Scroller)findViewById(IdRes.scroller);
        if (scroller != null) {
            scroller.indicator = this;
        }
    }
    
    final int getTabCount() {
    	// 0 when the scroller or its container is missing.
    	return (scroller != null && scroller.tabContainer != null) ?scroller.tabContainer.getChildCount() :0;
    }
    
    final TabPageIndicator$Tab getTab(int index) {
    	return isValidIndex(index) ?(TabPageIndicator$Tab)scroller.tabContainer.getChildAt(index) :null;
    }
    
    final boolean isValidIndex(int index) {
    	return index >= 0 && index < getTabCount();
    }
    
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching removed the callback but kept scrollTask, so a pending scroll is posted again,
		// without its delay.
		if (scrollTask != null) post(scrollTask);
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelScroll();
	}
    
    @Override public final void b(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.b(state);
        }
    }

    @Override public final void a(int position,
            float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.a(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Tab selection is updated before the wrapped listener hears of the change.
     */
    @Override public final void a(int position) {
        setCurrentItem(position);
        
        if (pageChangeListener != null) {
            pageChangeListener.a(position);
        }
    }

    /**
     * The adapter must implement TitleProvider, or this throws. This indicator becomes the pager's
     * page listener, and the caller's listener is reached through setOnPageChangeListener.
     */
    public void setViewPager(ViewPager view) throws IllegalStateException {
        final ab adapter = view.a();
        
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        
        if (!(adapter instanceof TitleProvider)) {
            throw new IllegalStateException("ViewPager adapter must implement TitleProvider to be used with TitlePageIndicator.");
        }
        
        viewPager = view;
        view.setOnPageChangeListener(this);
        updateTabs();
    }
    
    private void updateTabs() {
        // Tabs are rebuilt from scratch on every bind.
        scroller.tabContainer.removeAllViews();
        final TitleProvider titleProvider = (TitleProvider)viewPager.a();
        final int cnt = ((ab)titleProvider).a();
        for (int i = 0; i < cnt; ++i) {
            String title = titleProvider.getTitle();
            
            TabPageIndicator$Tab tab = (TabPageIndicator$Tab)inflater.inflate(Layouts.vpi__tab, null);
            tab.bind(this, title, i);
            tab.setFocusable(true);
            ViewUtils.setClickListener(tab, tabClickListener);
            
            // These params are replaced during measure by the Scroller, which sets each tab's
            // width and margins.
            scroller.tabContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1));
        }
        // A selection above cnt falls back to the last tab; with no tabs that is -1.
        if (selectedIndex > cnt) {
            selectedIndex = cnt - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }
    
    public void setViewPager(ViewPager view, int initialPosition) throws IllegalStateException {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }
    
    /**
     * Throws until a pager is bound. Every tab's selected flag is reset, and a scroll to the
     * selection is always scheduled.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        final int cnt = getTabCount();
        // Tab margins depend on the selected index, so a new index needs a fresh layout.
        final boolean changedSize = selectedIndex != item;
        selectedIndex = item;
        for (int i = 0; i < cnt; ++i) {
            TabPageIndicator$Tab tab = getTab(i);
            final boolean isSelected = (i == selectedIndex);
            tab.setSelected(isSelected);
        }
        if (changedSize) {
            requestLayout();
        }
        scheduleScroll(0);
    }

    public void setOnPageChangeListener(bh listener) {
        pageChangeListener = listener;
    }
    
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
    	super.onLayout(changed, l, t, r, b);
    	// Tab positions move on layout, so the selection is centered again.
    	if (changed) scheduleScroll(0);
    }
    
    // Scroll position that centers the tab in the scroller.
    final int getTabScrollX(int index) {
    	// Invalid index gives 0. Example: tab left 300, scroller width 400, tab width 100 gives
    	// 300 - 150 = 150.
    	int x = 0;
    	if (isValidIndex(index)) {
    		TabPageIndicator$Tab tab = getTab(index);
    		x = tab.getLeft() - (scroller.getWidth() - tab.getWidth()) / 2;
    	}
    	return x;
    }
    
    /**
     * Removes the posted callback but keeps the scrollTask reference, which onAttachedToWindow
     * relies on.
     */
    private void cancelScroll() {
		scrollDelay = 0;
		if (scrollTask != null) {
			removeCallbacks(scrollTask);
		}
    }
    
	/**
	 * Replaces any pending scroll. A delay of 0 or less posts it for the next pass of the message
	 * loop.
	 */
	final void scheduleScroll(int delay) {
		cancelScroll();
		scrollTask = new ScrollRunnable(this);
		scrollDelay = delay;
		if (scrollDelay <= 0) {
			post(scrollTask);
		} else {
			postDelayed(scrollTask, scrollDelay);
		}
	}
	
}
