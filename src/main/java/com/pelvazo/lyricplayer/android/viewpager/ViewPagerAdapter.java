package com.pelvazo.lyricplayer.android.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.android.viewpager.tabs.TitleProvider;

/**
 * Page count and fragments come from the owning fragment's pageState and getFragmentAt.
 */
public final class ViewPagerAdapter extends PagerAdapter implements TitleProvider {
    
	final ViewPagerFragment outer;
	// the count the pager was last told of: new pages count once they are all in (notifyDataSetChanged)
	private int count;
	public ViewPagerAdapter(ViewPagerFragment outer) {
		this.outer = outer;
		count = outer.pageState.getCount();
	}

	@Override
	public void notifyDataSetChanged() {
		count = outer.pageState.getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {return getFragmentAt(position);}

	// The page fragments belong to the navigator, which adds and removes them.
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {}

	@Override
	public void finishUpdate(ViewGroup container) {}

	@Override
    public int getCount() {
        return count;
    }
	@Override
	public CharSequence getPageTitle(int position) {
		String s = outer.getFragmentTag(position);
		// A null tag becomes an empty string, so callers never get null.
		return s != null ?s :"";
	}
	
	@Override
	public String getTitle(int position) {
		return getPageTitle(position).toString();
	}

	// Always report the item position as changed.
	@Override
	public int getItemPosition(Object object) {
	    return POSITION_NONE;
	}
	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// A page view belongs to the fragment whose view is that same instance. A null object
		// never matches.
		return obj != null && ((Fragment)obj).getView() == v;
	}
	
	private Fragment getFragmentAt(int position) {
		return outer.getFragmentAt(position);
	}
	
	// Tag of the fragment at the position, if it provides one.
	public String	getFragmentTag(int pos) {
		// Get tag of fragment
		String s = null;
		// Out-of-range positions, and fragments that are not PageTagProvider, give null.
		if (pos >= 0 && pos < getCount()) {
			Fragment f = getFragmentAt(pos);
			if (f instanceof PageTagProvider) {
				s = ((PageTagProvider)f).getPageTag();
			}
		}
		return s;
	}

	/**
	 * Out-of-range positions and fragments without PageTagProvider are ignored.
	 */
	public void notifyPageSelected(int position) {
		if (position >= 0 && position < getCount()) {
			Fragment f = getFragmentAt(position);
			if (f instanceof PageTagProvider) {
				((PageTagProvider)f).resetPage();
			}
		}
	}
}
