/*
 * Reacts to every back stack change of the navigator's FragmentManager by reading the name of the
 * top entry. An empty stack is left alone; otherwise the listener's back stack is cleared first.
 * When the top entry added the pager, the pager restores its page state. When it added a pager
 * page, the page entries above the pager are counted to tell whether all expected pages are now in
 * place.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import android.support.v4.app.FragmentManager;

final class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {

	final ScreenNavigator navigator;

	BackStackChangeListener(ScreenNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void onBackStackChanged() {
		int count = navigator.fragmentManager.getBackStackEntryCount();
		if (count == 0) {
			return;
		}

		navigator.listener.clearBackStack();

		String topAction = navigator.fragmentManager.getBackStackEntryAt(count - 1)
		.getName();

		// Only entry names starting with add_ are acted on; remove entries end here after the
		// clear.
		if (topAction.startsWith("add_") == true) {
			boolean isPage = false;
			topAction = topAction.substring(4);
			if (topAction.equals("view_pager") == true) {
				navigator.getViewPagerFragment().restorePageState();
				return;
			} else if (topAction.equals("pager_fragment") == true) {
				isPage = true;
				ViewPagerFragment pager = navigator.getViewPagerFragment();
				// Zero pending pages means the full page count is expected, e.g. no pending
				// request and 3 pages expects 3.
				int pageCount = pager.getPendingPageCount();
				// no pending pages: count all pages
				if (pageCount == 0) {
					pageCount = pager.getPageCount();
				}
				count--;

				// count the page entries from the top down to the pager
				int pos = count;

				String actionLoop;
				for (; pos >= 0; pos--) {
					actionLoop = navigator.fragmentManager.getBackStackEntryAt(pos)
							.getName();
					if (actionLoop.equals("add_pager_fragment") == true) {
						pageCount--;
					} else if (actionLoop.equals("add_view_pager") == true) {
						break;
					}
				}

				// Only an exact match reaches zero, e.g. 3 expected and 3 page entries above the
				// pager; extra entries drive it negative and skip the call.
				if (pageCount == 0 && isPage == true) {
					pager.onAllPagesAdded();
				}
			}
			return;
		}

	}
}
