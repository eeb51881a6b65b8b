package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.Context;

import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Alert dialog with the app title and a warning icon
 */
public class AppAlertDialog extends StandardButtonDialogBase {

	/**
	 * Title and icon are fixed here; subclasses such as SdCardErrorDialog only add a message.
	 */
	public AppAlertDialog(Context context) {
		super(context);

		setTitle(StringResources.pelvazo);
		setIcon(android.R.drawable.ic_dialog_alert);
	}

}
