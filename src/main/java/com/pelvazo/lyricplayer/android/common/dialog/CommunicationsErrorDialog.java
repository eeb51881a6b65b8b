/*
 * An AppAlertDialog whose message is preset to the localized communications error text, so callers
 * only need to show it.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.Context;

import com.pelvazo.lyricplayer.resources.StringResources;

public final class CommunicationsErrorDialog extends AppAlertDialog {

	public CommunicationsErrorDialog(Context context) {
		super(context);
		setMessage(context.getString(StringResources.communications_error));
	}
}
