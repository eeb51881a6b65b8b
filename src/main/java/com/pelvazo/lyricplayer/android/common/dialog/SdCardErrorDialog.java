/*
 * Alert dialog whose message depends on the external storage state. It shows the disk-full text
 * when storage is mounted, and the SD error text for every other state.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.Context;
import android.os.Environment;

import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Error message for a missing or full SD card
 */
public final class SdCardErrorDialog extends AppAlertDialog {

	public SdCardErrorDialog(Context context) {
		super(context);

		String errorMsg;
		String state = Environment.getExternalStorageState();
		// Because the constant comes first, a null state falls through to the SD error text.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			errorMsg = context.getString(StringResources.disk_full);
		} else {
			errorMsg = context.getString(StringResources.sd_error);
		}

		setMessage(errorMsg);
	}

}
