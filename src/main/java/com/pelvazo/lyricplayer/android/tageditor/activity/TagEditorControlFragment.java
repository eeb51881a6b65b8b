/*
 * Bottom control strip for the tag editors, supplied by TagEditorFragment.getControlFragment. It
 * inflates a layout with save and cancel buttons and wires them to commit and reset click
 * listeners that receive this fragment. It then asks the hosting MainTabbedActivity to refresh its
 * bottom layout, so that it is hosted only by that activity.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public class TagEditorControlFragment extends AbsFragment {

	@Override
	public final String getTitle(boolean short_title) {
		// The strip has a null title, and getAnalyticsScreen below also returns null.
		return null;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tag_editor_controls, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.setClickListener(findView(R.id.tagSave), new TagEditorCommitClickListener(this));
		ViewUtils.setClickListener(findView(R.id.tagCancel), new TagEditorResetClickListener(this));
		// the bottom area below the screen, hidden while it held nothing, shows the buttons
		((MainTabbedActivity) getActivity()).updateBottomLayout();
	}
}
