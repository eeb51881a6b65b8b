/*
 * Builds one Language per language element: start stores the code attribute in the owner's
 * languageCode field, and end pairs that code with the element's text and appends the result to
 * the list.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import com.pelvazo.common.twapi.model.Language;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class LanguageListener implements TextElementListener {

	final LanguageParser owner;
	
	LanguageListener(LanguageParser owner) {
		this.owner = owner;
	}
	
	public final void start(Attributes atts) {
		owner.languageCode = atts.getValue("code");
	}
	public final void end(String body) {
		@SuppressWarnings("unchecked")
		final ArrayList<Language> languageList = 
			(ArrayList<Language>)owner.getData();
		languageList.add(new Language(body, owner.languageCode));
	}

}
