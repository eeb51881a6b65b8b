package com.pelvazo.lyricplayer.android.viewpager;

import android.support.v4.app.Fragment;

/**
 * A fragment that can ask for another fragment and keep the result it gets back. The navigator
 * keeps the asked-for fragment here while it is shown and stores its result with setResult.
 */
public interface FragmentResultHolder {

	/**
	 * Asked when a fragment of the same class is to be shown over this one; false keeps it out.
	 */
	boolean acceptsFragment(Fragment fragment);

	/**
	 * The fragment this one asked for and still waits on, or null.
	 */
	Fragment getFragment();

	void attachFragment(Fragment fragment);

	FragmentResult getResult();

	void setResult(FragmentResult result);
}
