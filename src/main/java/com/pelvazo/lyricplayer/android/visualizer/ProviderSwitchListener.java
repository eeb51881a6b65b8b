/*
 * Replaces the test fragment's level source whenever the checkbox toggles. The old source is
 * stopped. A SimulatedLevelSource is built when checked or below platform level 9, where audiofx
 * Visualizer is absent, and otherwise a VisualizerLevelSource. The new source is then started and
 * handed to the indicator view.
 */
package com.pelvazo.lyricplayer.android.visualizer;

import android.os.Build;
import android.widget.CompoundButton;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.resources.IdRes;

final class ProviderSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final VisualizerTestFragment fragment;

	ProviderSwitchListener(VisualizerTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkBox,
			boolean isChecked) {
		if (fragment.levelSource != null) {
			fragment.levelSource.stop();
		}
		fragment.levelSource = (isChecked || Build.VERSION.SDK_INT < 9) ? new SimulatedLevelSource((MainTabbedActivity) fragment.getActivity())
				: new VisualizerLevelSource((MainTabbedActivity) fragment.getActivity());
		fragment.levelSource.start();
		((PlayingIndicatorView) fragment.findView(IdRes.indicator)).setProvider(fragment.levelSource);
	}

}
