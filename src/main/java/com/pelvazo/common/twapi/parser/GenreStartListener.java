/*
 * Adds one genre to the owning parser's string list at the start of each genre element.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class GenreStartListener implements StartElementListener {

	final GenreParser owner;
	
	GenreStartListener(GenreParser owner) {
		this.owner = owner;
	}
	
	public final void start(Attributes atts) {
		@SuppressWarnings("unchecked")
		final ArrayList<String> genreList = (ArrayList<String>)owner.getData();
		// The value is read by index, not name; with no attributes getValue(0) returns null, and
		// null is added.
		genreList.add(atts.getValue(0));
	}
	
}
