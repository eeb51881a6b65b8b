/*
 * Shows the user's Tumblr blog names so one can be picked, and returns the choice as a result. The
 * names travel in the fragment arguments under "key_blog_names", which setBlogNames sets before
 * the dialog is shown. onCreateDialog reads them into blogNames, and TumblrBlogClickListener
 * indexes that list by clicked position. A cancelled result is recorded first, so only a click on
 * a blog sends OK.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

public class TumblrBlogPickerDialog extends AbsDialogFragment {

	/**
	 * Filled in onCreateDialog from the arguments, and null before that.
	 */
	List<String> blogNames;

	/**
	 * Lets the click listener of this package deliver the chosen blog.
	 */
	static void sendChosenBlog(TumblrBlogPickerDialog dialog, Bundle data) {
		dialog.sendResult(Activity.RESULT_OK, data);
	}

	/**
	 * Storing the names in the arguments bundle makes them available when onCreateDialog builds
	 * the list.
	 */
	public final void setBlogNames(ArrayList<String> blogNames) {
		Bundle arguments = new Bundle();
		arguments.putStringArrayList("key_blog_names", blogNames);
		this.setArguments(arguments);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Cancelled is the default result, so Cancel or an early exit below reports no choice.
		this.sendResultCode(Activity.RESULT_CANCELED);
		AlertDialogForFragment alertDialog = null;
		Bundle arguments = getArguments();
		// Without arguments there is nothing to list, so the fragment removes itself and returns
		// no dialog.
		if (arguments == null) {
			this.removeFromPager();
			return alertDialog;
		}

		this.blogNames = arguments.getStringArrayList("key_blog_names");
		// Fewer than two names leaves nothing to choose between, so the picker closes the same
		// way.
		if (blogNames == null || blogNames.size() < 2) {
			this.removeFromPager();
			return alertDialog;
		}

		alertDialog = new AlertDialogForFragment(getActivity());
		alertDialog.setTitle(StringResources.select_blog);
		// Passing -1 leaves no item checked initially.
		alertDialog.setSingleChoiceItems(blogNames.toArray(new String[blogNames.size()]), -1, new TumblrBlogClickListener(this));
		alertDialog.setNegativeButton(StringResources.cancel, null);

		return alertDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.SLEEP_TIMER;
	}
}
