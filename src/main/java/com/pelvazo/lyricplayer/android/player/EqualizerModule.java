/*
 * Builds an equalizer screen from values read from the player service: a band count from getSongId
 * and a pair of lower and upper limits from getIds. A header shows the upper limit at the top and
 * the lower limit at the bottom, in dB. Each band gets a vertical seek bar offset by the lower
 * limit and an EqualizerSeekListener. The read levels are also passed to the waveform view.
 */
package com.pelvazo.lyricplayer.android.player;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.player.module.ModuleFragment;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.android.views.VerticalSeekBar;
import com.pelvazo.lyricplayer.android.views.WaveformView;

public class EqualizerModule extends ModuleFragment {

	private LinearLayout controlContainer;

	private TextView headerView;

	WaveformView waveformView;

	@Override
	public final String getModuleTitle(boolean isTablet) {
		return getString(R.string.equalizer);
	}

	@Override
	protected final View createRotatedView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.equalizer, parent, false);
		return view;
	}

	@Override
	protected final void onLayoutReady(Bundle state, boolean forced) {
		controlContainer = (LinearLayout) getView().findViewById(R.id.control_container);
		waveformView = (WaveformView) getView().findViewById(R.id.waveform_view);
		headerView = new TextView(getActivity());

		// headerView is added before the bands, so it stays first in the container even if
		// building stops early.
		controlContainer.addView(headerView);
		buildEqualizerBands();

	}

	private void buildEqualizerBands() {

		IPlayerService service = ((MainTabbedActivity) getActivity()).getPlaybackHelper().getService();

		if (service != null) {
			try {
				int bandCount = service.getSongId();

				int[] bandBounds = service.getIds();

				// Fewer than two bounds, or fewer than five bands, builds nothing further and
				// leaves only the empty header view.
				if (bandBounds.length < 2 || bandCount < 5) {
					return;
				}

				int lowerLimit = bandBounds[0];
				int upperLimit = bandBounds[1];

				LinearLayout headerLayout = new LinearLayout(getActivity());
				headerLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);

				headerParams.weight = 1;

				headerLayout.setLayoutParams(headerParams);

				TextView lowRangeText = new TextView(getActivity());

				ViewGroup.LayoutParams tvParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lowRangeText.setLayoutParams(tvParams);

				// Integer division truncates toward zero, for example -1550 becomes -15 dB.
				int ranged = (lowerLimit / 100);

				lowRangeText.setText(ranged + " dB");

				View spacer = new View(getActivity());
				LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

				// A weighted spacer between the two labels pushes the high label to the top and
				// the low label to the bottom of the vertical header.
				spacerParams.weight = 1;

				headerLayout.setLayoutParams(headerParams);

				spacer.setLayoutParams(spacerParams);

				TextView highRangeText = new TextView(getActivity());

				highRangeText.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				ranged = (upperLimit / 100);
				highRangeText.setText(ranged + " dB");

				headerLayout.addView(highRangeText);
				headerLayout.addView(spacer);
				headerLayout.addView(lowRangeText);

				controlContainer.addView(headerLayout);

				double[] bandData = new double[bandCount];
				for (short i = 0; i < bandCount; i++) {
					TextView text = new TextView(getActivity());

					text.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

					text.setGravity(Gravity.CENTER_HORIZONTAL);

					LinearLayout layout = new LinearLayout(getActivity());
					layout.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);

					params.weight = 1;

					layout.setLayoutParams(params);

					VerticalSeekBar bar = new VerticalSeekBar(getActivity());

					params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.FILL_PARENT);

					params.weight = 1;

					bar.setLayoutParams(params);

					// Bars start at 0, so the range is shifted. For example, with limits -1500 and
					// 1500 and a level of 300, max is 3000 and progress is 1800.
					bar.setMax(upperLimit - lowerLimit);

					int level = service.getSongAt(i);

					bar.setProgress(level - lowerLimit);

					bandData[i] = level;

					// The listener gets the band index and lowerLimit alongside the band count.
					bar.setOnSeekBarChangeListener(new EqualizerSeekListener(
							this, bandCount, i, lowerLimit));

					layout.addView(bar);
					controlContainer.addView(layout);
				}
				// The waveform is fed the raw levels, not the shifted bar progress.
				waveformView.setData(bandData);
			} catch (RemoteException e1) {

			}
		}
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.EQUALIZER;
	}

	@Override
	public final boolean isAttached() {
		return isAdded();
	}
}
