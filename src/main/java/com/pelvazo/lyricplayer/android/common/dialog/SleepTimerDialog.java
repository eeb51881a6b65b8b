/*
 * Lets the user pick a sleep timer duration from a fixed list of minute values in a single-choice
 * alert. The labels are built from timerMinutes. While the sleep timer is active, the entry whose
 * minute value matches the saved preference is preselected. A saved value that matches no option
 * is reset to off, and the first entry is checked instead. Clicks go to SleepTimerClickListener,
 * which receives this dialog.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.StringResources;

public class SleepTimerDialog extends AbsDialogFragment {

	/**
	 * List positions map one-to-one to these values, and index 0 (zero minutes) is shown as off.
	 */
	static final int[] timerMinutes = { 0, 15, 30, 45, 60 };

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialogForFragment ab = new AlertDialogForFragment(getActivity());

		ab.setIcon(Drawable2.menu_sleep_timer);
		ab.setTitle(StringResources.sleep_timer_settings_title);
		final Context ctx = getActivity();

		String[] items = new String[timerMinutes.length];
		for (int i = 0; i < items.length; i++) {
			int minutes = timerMinutes[i];
			// Label rules by example: 0 gives the off text, 30 gives "30 " plus the minutes
			// string, and 60 gives "1 " plus the hour string. Any value above 60 would get an
			// empty label.
			if (minutes <= 0) {
				items[i] = ctx.getString(StringResources.off);
			} else if (minutes < 60) {
				items[i] = minutes + " " + ctx.getString(StringResources.minutes);
			} else if (minutes == 60) {
				items[i] = "1 " + ctx.getString(StringResources.hour);
			} else {
				items[i] = "";
			}
		}

		// The saved index also sets which entry appears checked when the dialog opens.
		final int savedIndex = loadSavedTimerIndex();

		ab.setSingleChoiceItems(items, savedIndex, new SleepTimerClickListener(this));
		ab.setNegativeButton(StringResources.cancel, null);

		return ab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/**
	 * Finds the index of the saved sleep timer value; resets the preference to off if it matches no option.
	 */
	private int loadSavedTimerIndex() {
		final PreferenceTools prefs = this.getPreferenceTools();
		// When the timer is inactive, the lookup is skipped and off (index 0) is checked, with the
		// preferences left untouched.
		if (prefs.isSleepActive()) {
			int savedMinutes = prefs.getSleepSelection();
			try {
				// Example: a saved 45 returns index 3. A saved 20 matches nothing, so the
				// preference is rewritten to off after the loop.
				for (int i = 0; i < timerMinutes.length; i++) {
					if (timerMinutes[i] == savedMinutes) {
						return i;
					}
				}
			} catch (NumberFormatException ex) {
			}
			// reset value
			prefs.setSleepTimer(0L, "0");
		}
		// Reached when the timer is inactive or was just reset, and both cases check the off
		// entry.
		return 0;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.SLEEP_TIMER;
	}
}
