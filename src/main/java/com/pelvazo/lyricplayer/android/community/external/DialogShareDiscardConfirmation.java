/*
 * Asks whether to discard a share and reports the answer to the target fragment as a Bundle flag,
 * which wasDiscarded reads back.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.StringResources;

public class DialogShareDiscardConfirmation extends AbsDialogFragment implements
		DialogInterface.OnClickListener {
	/**
	 * Scoped by the class's canonical name so the flag has its own key inside the result Bundle.
	 */
	private static final String discardKey = DialogShareDiscardConfirmation.class
			.getCanonicalName() + ".discard";

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialogForFragment dialog = new AlertDialogForFragment(
				getActivity());
		dialog.setTitle(StringResources.discard_share);
		dialog.setMessageResource(StringResources.discard_share_message);
		dialog.setNegativeButton(StringResources.cancel, this);
		dialog.setPositiveButton(StringResources.discard, this);
		return dialog;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	/**
	 * Sends nothing unless a target fragment is set; otherwise the result code is RESULT_OK and
	 * the choice travels in the flag, which is true only for the positive Discard button.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (getTargetFragment() != null) {
			boolean acc = which == DialogInterface.BUTTON_POSITIVE;
			new StringBuilder("DialogDiscardConfirmation::onClick: acc=")
					.append(acc ? "true" : "false");
			final Bundle args = new Bundle();
			args.putBoolean(discardKey, acc);
			sendResult(Activity.RESULT_OK, args);
		}
	}

	/**
	 * Reads the flag that sendResult carried; a Bundle without the key gives false, the same as
	 * Cancel.
	 */
	public static boolean wasDiscarded(final Bundle args) {
		return args.getBoolean(discardKey);
	}

	/**
	 * Returns no view, so the dialog built in onCreateDialog supplies all the content.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

}
