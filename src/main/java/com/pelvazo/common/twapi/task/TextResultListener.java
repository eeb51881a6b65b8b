/*
 * Fills a string result from one element: start reads its success and error attributes, and end
 * stores the element's text as data only on success, then notifies the parser's callback.
 */
package com.pelvazo.common.twapi.task;

import android.sax.TextElementListener;

import com.pelvazo.common.twapi.ApiResult;

import org.xml.sax.Attributes;

final class TextResultListener implements TextElementListener {

	final GetStringParser parser;
	
	TextResultListener(GetStringParser parser) {
		this.parser = parser;
	}

	@Override
	public final void start(Attributes attributes) {
		ApiResult<String> result = parser.getOrCreateResult();
        // A missing success attribute gives null, which makes success false.
        result.success = "true".equalsIgnoreCase(attributes.getValue("success"));
        result.message = attributes.getValue("error");
	}

	@Override
	public final void end(String body) {
		// start has already created the result, because an element's start always comes before its
		// end.
		ApiResult<String> result = parser.getResult();
        if (result.success)
        {
            result.setData(body);
        }
        parser.notifyCallback();
	}
	
	
	
}
