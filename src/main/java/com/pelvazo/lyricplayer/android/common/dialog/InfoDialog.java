package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.Context;

/**
 * Standard-button dialog showing the system info icon.
 */
public final class InfoDialog extends StandardButtonDialogBase {

	/**
	 * Keeps the default yes/no labels from StandardButtonDialogBase.
	 */
	public InfoDialog(Context context) {
		super(context);
        setIcon(android.R.drawable.ic_dialog_info);
	}

}
