/*
 * Test dialog that shows a ParquetView inside a fixed 250x350 scroll view. The view asks
 * ParquetListener for image info, and the listener runs a ParquetInfoTask with this dialog's
 * RenderEngine and imageSize, which hands the result back to the view.
 */
package com.pelvazo.lyricplayer.android.lyricart.unittest;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;
import com.pelvazo.lyricplayer.android.lyricart.ui.ParquetView;
import com.pelvazo.lyricplayer.resources.IdRes;

public class LyricArtTest2Dialog extends AbsDialogFragment {

	int imageSize;
	ParquetInfoTask loadTask;
	RenderEngine builder;
	
	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() { return null; }
	
	public LyricArtTest2Dialog() {
		super();
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine is created without art; here it is used to load images for the view.
		builder = new RenderEngine(getActivity().getApplicationContext(), null);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
		// Half the shorter screen side, but at least 32: 1080x1920 gives 540, and 40x60 gives 20,
		// which is raised to 32.
		imageSize = Math.max(32, Math.min(metrics.widthPixels, metrics.heightPixels) / 2);
		ScrollView scroller = new ScrollView(getActivity());
		ParquetView image = new ParquetView(getActivity());
		image.setId(IdRes.image);
		scroller.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(250, 350);
		if (container != null) {
			container.addView(scroller, params);
		} else {
			scroller.setLayoutParams(params);
		}
		image.setProvider(new ParquetListener(LyricArtTest2Dialog.this));
		return scroller;
	}
	
	@Override
	public void onDestroyView() {
		// Detaching stops a task that still finishes from reaching into the destroyed view.
		if (loadTask != null) {
			loadTask.cancel();
			loadTask.detach();
			loadTask = null;
		}
		super.onDestroyView();
	}

}
