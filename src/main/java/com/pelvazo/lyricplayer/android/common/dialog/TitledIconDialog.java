/*
 * A standard-button dialog with a caller-given title and the app icon. Its negative and positive
 * buttons read close and continue instead of no and yes.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.Context;

import com.pelvazo.lyricplayer.resources.DrawableResources;
import com.pelvazo.lyricplayer.resources.StringResources;

public final class TitledIconDialog extends StandardButtonDialogBase {

	public TitledIconDialog(Context context, String title) {
		super(context);
		setTitle(title);
		setIcon(DrawableResources.icon_7digital);
	}

	@Override
	protected final int getNegativeLabel() { return StringResources.close; }

	@Override
	protected final int getPositiveLabel() { return StringResources._continue; }
}
