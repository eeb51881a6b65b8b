/*
 * Applies a trending language choice. An index different from the one checked when the dialog
 * opened is saved as the trending domain, the trending caches are refreshed, and the dialog is
 * removed.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.DialogInterface;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.common.twapi.task.TrendingXMLTask;

final class TrendingLanguageClickListener implements DialogInterface.OnClickListener {
	final TrendingLanguageChooserDialog dialog;
	final int checkedIndex;

	TrendingLanguageClickListener(final TrendingLanguageChooserDialog dialog, final int checkedIndex) {
		this.dialog = dialog;
		this.checkedIndex = checkedIndex;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int index) {
		if (dialog == null) {
			return;
		}

		// Clicking the language that is already checked changes nothing and leaves the dialog
		// open.
		if (index != this.checkedIndex) {
			// The index selects from values() by position; for example, index 2 picks the third
			// declared domain.
			this.dialog.getPreferenceTools().setTrendingDomain(TrendingXMLTask.Domain.values()[index]);
			((MainTabbedActivity) this.dialog.getActivity()).getCacheManager().refreshTrendingCaches();
			this.dialog.removeFromPager();
		}
	}
}
