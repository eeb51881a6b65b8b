package com.pelvazo.common;

import android.app.Activity;

/**
 * Steps shared by the screens that start a search.
 */
public final class SearchUtils {

	private SearchUtils() {
	}

	/**
	 * Called before the results screen opens: the keyboard used to type the query goes away.
	 */
	public static void prepareSearch(Activity activity) {
		AndroidUtils.hideKeyboard(activity);
	}
}
