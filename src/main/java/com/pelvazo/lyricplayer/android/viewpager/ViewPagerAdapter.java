package com.pelvazo.lyricplayer.android.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.view.ab;
import android.view.View;

/**
 * Page count and fragments come from the owning fragment's pageState and getFragmentAt.
 */
public final class ViewPagerAdapter extends ab {
    
	final ViewPagerFragment outer;
	public ViewPagerAdapter(ViewPagerFragment outer) {
		this.outer = outer;
	}

	@Override
	public Object a(int position) {return getFragmentAt(position);}

	@Override
	public void b() {}

	@Override
    public int a() {
        return outer.pageState.getCount();
    }
	@Override
	public CharSequence b(int position) {
		String s = outer.getFragmentTag(position);
		// A null tag becomes an empty string, so callers never get null.
		return s != null ?s :"";
	}
	
	// Always report the item position as changed.
	@Override
	public int c() {
	    return -2;
	}
	@Override
	public boolean a(View v, Object obj) {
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
		if (pos >= 0 && pos < a()) {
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
		if (position >= 0 && position < a()) {
			Fragment f = getFragmentAt(position);
			if (f instanceof PageTagProvider) {
				((PageTagProvider)f).resetPage();
			}
		}
	}
}
