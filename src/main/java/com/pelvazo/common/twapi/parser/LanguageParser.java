/*
 * Parses language elements under the root into an ArrayList of Language wrapped in an ApiResult,
 * handing every element to one LanguageListener.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.Language;

import java.util.ArrayList;

public final class LanguageParser extends ResultParser {

	/**
	 * Carries the code attribute from a language element's start to its end; each element
	 * overwrites it.
	 */
	String languageCode;
	
	@Override
	protected final Object createResult() {
		return new ApiResult<ArrayList<Language>>(
				new ArrayList<Language>());
	}

	@Override
	protected final void configureRoot(RootElement root) {
		Element language = root.getChild("language");
		LanguageListener ll = new LanguageListener(this);
		language.setTextElementListener(ll);
	}

}
