package com.pelvazo.common.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View helpers that tolerate views missing from the layout in use.
 */
public final class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * Sets the click listener if the view exists; a null listener removes it.
	 */
	public static void setClickListener(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public static void setOnClickListener(View view, View.OnClickListener listener) {
		setClickListener(view, listener);
	}

	public static void bindClick(View view, View.OnClickListener listener) {
		setClickListener(view, listener);
	}

	public static void bindClickListener(View view, View.OnClickListener listener) {
		setClickListener(view, listener);
	}

	public static void attachClickListener(View view, View.OnClickListener listener) {
		setClickListener(view, listener);
	}

	public static void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
		if (observer != null && observer.isAlive()) {
			observer.removeOnGlobalLayoutListener(listener);
		}
	}
}
