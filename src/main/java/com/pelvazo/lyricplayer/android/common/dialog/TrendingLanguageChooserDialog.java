/*
 * Shows a single-choice list of trending languages with the saved trending domain checked. The
 * checked index is the ordinal of the stored domain. TrendingLanguageClickListener later maps a
 * clicked index back through the domain's values(). Because of this, the label order here must
 * follow the domain enum's declaration order.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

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

public class TrendingLanguageChooserDialog extends AbsDialogFragment {

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Entry i stands for domain value i. Adding or reordering labels without matching the enum
		// would store the wrong domain.
		final String[] languages = {
				this.getString(StringResources.global),
				this.getString(StringResources.english),
				this.getString(StringResources.spanish),
				this.getString(StringResources.portuguese)
		};

		// This index is also passed to the listener, so reselecting the current language does
		// nothing.
		final int selectedIndex = this.getPreferenceTools().getTrendingDomain()
				.ordinal();

		final AlertDialogForFragment ab = new AlertDialogForFragment(getActivity());
		ab.setTitle(StringResources.choose_language);

		ab.setSingleChoiceItems(languages, selectedIndex, new TrendingLanguageClickListener(this, selectedIndex));
		ab.setNegativeButton(StringResources.cancel, null);

		return ab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.TRENDING_LANGUAGE_CHOOSER;
	}
}
