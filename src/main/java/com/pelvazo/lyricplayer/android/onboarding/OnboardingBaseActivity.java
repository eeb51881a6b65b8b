/*
 * Base fragment for the onboarding slides. onCreate reads the platform touch thresholds and builds
 * a gesture detector, and onCreateView attaches a touch listener that feeds it. Subclasses supply
 * the layout through createRotatedView and the two slide moves that flings and buttons trigger.
 */
package com.pelvazo.lyricplayer.android.onboarding;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.android.activity.ActivityListener;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.fragments.Marker;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;

public abstract class OnboardingBaseActivity extends AbsFragment
	implements ActivityListener, Marker, ReadyCheck {
	/**
	 * Touch slop and minimum fling velocity are scaled to the screen density and read by
	 * BaseGestureListener on every fling.
	 */
	int touchSlop;
	int minFlingVelocity;
	GestureDetector gestureDetector;
	private long activityCreatedMillis;

	protected abstract void goToNextSlide();
	protected abstract void goToPreviousSlide();
	
	@Override
	public final String getTitle(boolean compact) {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ViewConfiguration vc = ViewConfiguration.get(getActivity());
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();

		// Built in onCreate, which runs before onCreateView attaches the listener that uses this
		// detector, so it exists before any touch reaches it.
		gestureDetector = new GestureDetector(getActivity(), new BaseGestureListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = super.onCreateView(inflater, container, savedInstanceState);
		
		v.setOnTouchListener(new BaseTouchListener(this));
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activityCreatedMillis = System.currentTimeMillis();
	}
}
