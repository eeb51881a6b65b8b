package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StringUtils;

import java.util.Hashtable;

/**
 * Dialog box that display multiple input fields
 */
public final class MultiFieldDialog extends StandardButtonDialogBase {

	private int fieldMinWidth;
	private LinearLayout fieldContainer;
	/**
	 * Fields are keyed by name. Adding a name twice adds a second EditText, but lookups reach only
	 * the latest one. Hashtable rejects a null name.
	 */
	private Hashtable<String, EditText> fields = new Hashtable<String, EditText>();

	public MultiFieldDialog(Context context) {
		super(context);

		this.fieldContainer = new LinearLayout(context);
		this.fieldContainer.setOrientation(LinearLayout.VERTICAL);
		// 150 dp, for example 300 px at a density of 2.0.
		fieldMinWidth = AndroidUtils.dpToPx(context, 150);
	}

	/**
	 * Adds a field to the dialog with the given name (hint)
	 */
	public final void addField(String name) {
		addField(name, null, true);
	}

	/**
	 * Adds a field to the dialog with the given name and optional value
	 */
	public final void addField(String name, String value, boolean setHint) {
		LinearLayout.LayoutParams fLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not dp.
		fLayoutParams.setMargins(5, 5, 5, 5);

		EditText nameField = new EditText(this.getContext());
		nameField.setMinWidth(fieldMinWidth);
		// Without a hint, the name serves only as the lookup key.
		if (setHint) {
			nameField.setHint(name);
		}
		if (StringUtils.isNotEmpty(value)) {
			nameField.setText(value);
		}
		nameField.setSingleLine();

		this.fieldContainer.addView(nameField, fLayoutParams);
		this.fields.put(name, nameField);
	}

	/**
	 * Returns the value of a given field
	 * 
	 * @param name
	 *            the field name (hint)
	 */
	public final String getFieldValue(String name) {
		EditText t = this.fields.get(name);
		if (t != null) {
			return t.getText().toString();
		}
		// An unknown name yields an empty string, never null.
		return "";
	}

	@Override
	public final void show() {
		// The fields become the content view only on show. With no fields it throws before
		// anything is displayed.
		if (this.fields.size() > 0) {
			this.setView(this.fieldContainer);
		} else {
			throw new IllegalArgumentException("must have at least one field");
		}
		super.show();
	}

}
