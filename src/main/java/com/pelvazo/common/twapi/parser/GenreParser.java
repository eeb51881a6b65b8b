/*
 * Collects genres into an ArrayList of strings wrapped in an ApiResult; each genre child of the
 * root triggers GenreStartListener, which appends one entry.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;

import java.util.ArrayList;

public final class GenreParser extends ResultParser {

	@Override
	protected final Object createResult() {
		return new ApiResult<ArrayList<String>>(
				new ArrayList<String>());
	}
	
	@Override
	public final void configureRoot(RootElement root) {
		root.getChild("", "genre").setStartElementListener(
				new GenreStartListener(this));
	}
	
}
