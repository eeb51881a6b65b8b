/*
 * Sets a text listener on five children of a result element. Each listener copies its text into
 * the EmailSearchResult that getResult returns. Before that, attach hands the element to the base
 * class's bindElements.
 */
package com.pelvazo.common.discover;

import android.sax.Element;
import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.ApiXmlParser;

/**
 * Reads one result element of a user search (uuid, handle, name, avatar, following); the callback
 * gets each result at the element's end.
 */
public final class EmailSearchResultParser extends ApiXmlParser<EmailSearchResult> {

	/**
	 * Supplies the empty EmailSearchResult that the listeners below fill in.
	 */
	@Override
	protected EmailSearchResult createResult() {
		return new EmailSearchResult();
	}

	/**
	 * Must run on the element before parsing starts, because android.sax only calls the listeners
	 * that are set beforehand.
	 */
	public final void attach(Element result) {
		bindElements(result);
		result.getChild("uuid").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String text) {
				getResult().uuid = text;
			}
		});
		result.getChild("handle").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String text) {
				getResult().username = text;
			}
		});
		result.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String text) {
				getResult().displayName = text;
			}
		});
		result.getChild("avatar").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String text) {
				getResult().avatarUrl = text;
			}
		});
		result.getChild("following").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String text) {
				// Only the exact text "1" sets following; "true", "0" or empty text give false.
				getResult().following = "1".equals(text);
			}
		});
	}
}
