/*
 * Test screen that hosts a PlayingIndicatorView and a checkbox that switches its level source. A
 * SimulatedLevelSource is created in onCreate and attached to the indicator once the activity
 * exists. The source's lifetime follows the fragment: it is started in onResume and stopped in
 * onPause. ProviderSwitchListener may replace levelSource at any time, and later resume and pause
 * calls then act on that current source.
 */
package com.pelvazo.lyricplayer.android.visualizer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

public class VisualizerTestFragment extends AbsFragment {

	/**
	 * Package-private so ProviderSwitchListener can stop and replace it.
	 */
	LevelSource levelSource;
	
	private CompoundButton.OnCheckedChangeListener checkedListener = new ProviderSwitchListener(this);
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		levelSource = new SimulatedLevelSource((MainTabbedActivity)getActivity());
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.playing_indicator_test, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		((PlayingIndicatorView)findView(IdRes.indicator)).setProvider(levelSource);
		((CheckBox)findView(IdRes.checkbox)).setOnCheckedChangeListener(checkedListener);
	}
	
	@Override
    public final String getTitle(boolean isFullTitle) {
    	return "Visualizer Test";
    }
	
	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		// This screen reports no analytics screen.
		return null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (levelSource != null) {
			levelSource.start();
		}
	}
	
	@Override
	public void onPause() {
		if (levelSource != null) {
			levelSource.stop();
		}
		super.onPause();
	}
	
}
