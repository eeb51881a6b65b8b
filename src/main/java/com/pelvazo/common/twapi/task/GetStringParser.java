/*
 * Parses a reply holding one string: the result starts with null data, and the bound element gets
 * a TextResultListener that reads the success flag and the text.
 */
package com.pelvazo.common.twapi.task;

import android.sax.Element;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;

final class GetStringParser extends ResultParser<String> {

	final GetStringTask task;
	
	GetStringParser(GetStringTask task) {
		this.task = task;
	}
	
	@Override
	protected final ApiResult<String> createResult() {
		return new ApiResult<String>(null);
	}

	@Override
	public final void bindElements(Element element) {
		element.setTextElementListener(new TextResultListener(this));
	}
	
}
