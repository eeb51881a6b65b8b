/*
 * SAX end-of-text listener that copies an element's text into the target request's handle, leaving
 * the handle unchanged when the text is empty.
 */
package com.pelvazo.common.twapi;

import android.sax.EndTextElementListener;

import com.pelvazo.common.StringUtils;

final class TextEndListener implements EndTextElementListener {

	final UserInfoRequest target;

	TextEndListener(final UserInfoRequest target) {
		this.target = target;
	}

	@Override
	public final void end(final String body) {
		if (StringUtils.isNotEmpty(body)) {
			target.handle = body;
		}
	}
}
