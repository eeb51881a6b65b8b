/*
 * Wraps a MultiFieldDialog in the shared dialog builder, so fields can be added in chained calls.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import com.pelvazo.common.dialog.DialogBuilder;

public final class MultiFieldDialogBuilder extends DialogBuilder {

	MultiFieldDialog multiFieldDialog;

	public MultiFieldDialogBuilder(MultiFieldDialog dialog) {
		super(dialog);
		this.multiFieldDialog = dialog;
	}

	/**
	 * The name becomes both the field's hint and the key that getFieldValue looks up.
	 */
	public final MultiFieldDialogBuilder addField(final String name) {
		this.multiFieldDialog.addField(name);
		return this;
	}

	/**
	 * Pre-fills the value but sets no hint; the name still serves as the lookup key.
	 */
	public final MultiFieldDialogBuilder addFieldWithValue(final String name,
			final String value) {
		this.multiFieldDialog.addField(name, value, false);
		return this;
	}

}
