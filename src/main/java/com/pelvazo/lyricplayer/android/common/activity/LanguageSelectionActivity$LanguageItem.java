package com.pelvazo.lyricplayer.android.common.activity;

import com.pelvazo.common.twapi.model.Language;

/**
 * Language whose toString is its name, so ArrayAdapter shows the name in each row.
 */
class LanguageSelectionActivity$LanguageItem extends Language {
	private static final long serialVersionUID = 1L;

	public LanguageSelectionActivity$LanguageItem(String name, String code) {
		super(name, code);
	}

	@Override
	public String toString() {
		return getName();
	}
}
