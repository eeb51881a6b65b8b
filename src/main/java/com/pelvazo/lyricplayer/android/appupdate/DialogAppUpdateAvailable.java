/*
 * Non-cancelable dialog fragment asking the user whether to install an available update. The
 * version info travels in the fragment arguments, set by setInfo before the fragment is attached,
 * so it survives fragment recreation. The positive button and any other button are reported as
 * accept or decline. The answer, together with that info, goes to the hosting activity's update
 * manager, which records the choice and may launch the upgrade.
 */
package com.pelvazo.lyricplayer.android.appupdate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.twapi.model.VersionCheckInfo;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public class DialogAppUpdateAvailable extends AbsDialogFragment implements android.content.DialogInterface.OnClickListener {

	
	/**
	 * The key is prefixed with the class's canonical name so it cannot clash with other argument
	 * keys.
	 */
	private static final String EXTRA_INFO = DialogAppUpdateAvailable.class.getCanonicalName() + ".info";
	
	/**
	 * Replaces any existing arguments. Call it before the fragment is added, because onClick reads
	 * the info back from them.
	 */
	public final void setInfo(VersionCheckInfo info) {
		Bundle extras = new Bundle();
		extras.putParcelable(EXTRA_INFO, info);
		setArguments(extras);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back key and outside touches cannot dismiss it, so the user must pick a button.
		setCancelable(false);
	}
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		
		final AlertDialogForFragment dialog = new AlertDialogForFragment(getActivity());
		dialog.setTitle(R.string.upgrade_available_title);
		dialog.setMessageResource(R.string.upgrade_available);
		dialog.setNegativeButton(R.string.later, this);
		dialog.setPositiveButton(R.string.yes, this);

		return (dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns no content view because the whole UI comes from onCreateDialog.
		return (null);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return (null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clicks are ignored while the fragment has no activity. Any button other than positive counts
		// as a decline. The host must be a MainTabbedActivity.
		if (getActivity() != null) {
			boolean acc = (which == DialogInterface.BUTTON_POSITIVE);
			Bundle extras = getArguments();
			new StringBuilder("DialogAppUpdateAvailable::onClick: acc=").append(acc ? "true" : "false");
			VersionCheckInfo info = (VersionCheckInfo) extras.getParcelable(EXTRA_INFO);
			((MainTabbedActivity)getActivity()).getAppUpdateManager().handleUserConfirmation(info, acc);
		}
	}
}
