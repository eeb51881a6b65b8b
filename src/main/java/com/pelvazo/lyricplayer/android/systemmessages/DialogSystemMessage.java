/*
 * Shows one SystemMessage in an alert dialog and reports the user's button choice to the host
 * activity's SystemMessageManager. The message travels in the fragment arguments. setSystemMessage
 * stores it and onCreate reads it back, so it is also present when the framework recreates the
 * fragment. onCreateDialog builds the dialog from the message's body, title and button labels, and
 * onClick reports whether the positive button was pressed.
 */
package com.pelvazo.lyricplayer.android.systemmessages;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.twapi.model.SystemMessage;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public class DialogSystemMessage extends AbsDialogFragment implements DialogInterface.OnClickListener {

	private static final String MESSAGE_KEY = DialogSystemMessage.class.getCanonicalName() + ".message";
	private SystemMessage systemMessage;
	
	/**
	 * Must be called before the fragment is created, since onCreate reads the message from these
	 * arguments; each call replaces any earlier arguments.
	 */
	public final void setSystemMessage(SystemMessage msg) {
		Bundle arguments = new Bundle();
		arguments.putParcelable(MESSAGE_KEY, msg);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		systemMessage = (SystemMessage) getArguments().getParcelable(MESSAGE_KEY);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialogForFragment dialog = new AlertDialogForFragment(this.getActivity());
		dialog.setMessage(systemMessage.body);
		if (!TextUtils.isEmpty(systemMessage.title)) {
			dialog.setTitle(systemMessage.title);
		}
    	// The negative button appears only when the message has a close label, but a positive
    	// button is always added, falling back to the OK string, so the dialog always has at least
    	// one button.
    	if (!TextUtils.isEmpty(systemMessage.closeButton)) {
	    	dialog.setNegativeButton(systemMessage.closeButton, this);
    	}
    	if (!TextUtils.isEmpty(systemMessage.button)) {
	    	dialog.setPositiveButton(systemMessage.button, this);
    	} else {
    		dialog.setPositiveButton(StringResources.ok, this);
    	}
		return dialog;
	}

	/**
	 * Returning null leaves the fragment with no view of its own, so all content comes from the
	 * dialog built in onCreateDialog.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clicks are ignored while there is no activity. The host activity must be a
		// MainTabbedActivity or the cast fails.
		if (getActivity() != null) {
			boolean acc = which == DialogInterface.BUTTON_POSITIVE;
			new StringBuilder("DialogSystemMessage::onClick: acc=").append(acc? "true" : "false");
			((MainTabbedActivity) getActivity()).getSystemMessageManager().onUserConfirmation(systemMessage, acc);
		}
	}
}
