package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.Context;

import com.pelvazo.common.dialog.TemplateDialog;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Dialog with the standard localized button labels:
 * 		- neutral button: "OK"
 * 		- positive button: "Yes"
 * 		- negative button: "No"
 * 		- alternate pair: "Retry" and "Cancel"
 */
public class StandardButtonDialogBase extends TemplateDialog {
	protected StandardButtonDialogBase(Context context) {
		super(context);
	}

	// #######################################
	// #### OVERRIDE (CUSTOMIZE) THESE #######

	@Override
	protected int getNegativeLabel() { return StringResources.no; }
	@Override
	protected int getPositiveLabel() { return StringResources.yes; }

	// ############ DO NOT OVERRIDE ##########

	@Override
	protected final int getNeutralLabel() { return StringResources.ok; }

	/**
	 * These are final, so every subclass shares the same OK, Cancel and Retry labels. Only the
	 * yes/no pair varies, e.g. Close/Continue in TitledIconDialog.
	 */
	@Override
	protected final int getAltNegativeLabel() { return StringResources.cancel; }

	@Override
	protected final int getAltPositiveLabel() { return StringResources.retry; }

}
