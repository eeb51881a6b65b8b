/*
 * Asks the user to confirm merging two accounts and reports the answer as a result code. A
 * cancelled result is recorded as soon as the dialog is created, so cancellation is the default
 * answer; only the positive button replaces it with an OK result. The message names the current
 * user's UUID as the account to remove and the "secondUuid" argument as the account to keep
 * linked.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.StringResources;

public class MergeAccountsRequestDialog extends AbsDialogFragment implements DialogInterface.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancelled stays the result unless onClick later sends OK.
		sendResultCode(Activity.RESULT_CANCELED);
	}

	/**
	 * Creates the merge confirmation dialog
	 */
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialogForFragment ab = new AlertDialogForFragment(getActivity());

		ab.setTitle("Merge Warning");
		// The caller must supply arguments containing "secondUuid", and the host must be a
		// MainTabbedActivity, because both are read here without checks.
		ab.setMessage("You're about to merge the the accounts with the following UUIDS : source UUID (this user will be removed) "
				+ "+ " + ((MainTabbedActivity) getActivity()).getUserAccount().getUuid() + " destination UUID (this user will be linked to this twitter/fb account) "
				+ getArguments().getString("secondUuid") + "\n " + "You can check the user data at www.lyricsapp.example/profile/[uuid].aspx for each UUID");
		ab.setNegativeButton(StringResources.cancel, this);
		ab.setPositiveButton("Continue", this);

		return ab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No content view is returned, so the alert built in onCreateDialog is the whole UI.
		return null;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	/**
	 * Handles the alert dialog clicks
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// With no target fragment the click sends nothing, and the cancelled default from onCreate
		// stands.
		if (getTargetFragment() == null) {
			return;
		}

		boolean acc = false;
		if (which == DialogInterface.BUTTON_POSITIVE) {
			acc = true;
		}
		new StringBuilder("MergeAccountsRequestDialog::onClick: acc=").append(acc ? "true" : "false");

		// Any button other than positive, such as Cancel, maps to RESULT_CANCELED.
		sendResultCode(acc ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
	}
}
