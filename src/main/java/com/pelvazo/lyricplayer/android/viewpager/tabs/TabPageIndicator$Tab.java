package com.pelvazo.lyricplayer.android.viewpager.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvazo.lyricplayer.resources.IdRes;

public class TabPageIndicator$Tab extends RelativeLayout {
	TabPageIndicator indicator;
	TextView	titleView;
    private int index;

	public TabPageIndicator$Tab(Context c, AttributeSet attrs) {
		super(c, attrs);
    }
	/**
	 * Must run after inflation, since it looks up the title view by id. The Scroller measures
	 * titleView and needs it set.
	 */
	public final void bind(TabPageIndicator indicator, String title, int index) {
		this.indicator = indicator;
		this.index = index;
		titleView = (TextView)findViewById(IdRes.text);
        titleView.setText(title);
	}
    public final int getIndex() {return index;}
}
