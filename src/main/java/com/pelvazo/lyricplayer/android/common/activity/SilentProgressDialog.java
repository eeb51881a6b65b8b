/*
 * Progress dialog whose dismiss() and cancel() do nothing, so it stays open until dismissDialog is
 * called; setFragment ignores the fragment it is given.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.app.ProgressDialog;
import android.content.Context;

public final class SilentProgressDialog extends ProgressDialog implements FragmentHost{

	public SilentProgressDialog(Context context) {
		super(context);
	}

	@Override
	public final void setFragment(AbsDialogFragment fragment) {
	}

	@Override
	public final void dismiss() {
		//Don't dismiss here
	}

	@Override
	public final void dismissDialog() {
		// The parent's dismiss is reached only through this method.
		super.dismiss();
	}

	@Override
	public final void cancel() {
		//Don't cancel here
	}	

}
