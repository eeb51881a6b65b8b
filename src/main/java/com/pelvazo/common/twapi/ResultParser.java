/*
 * Parser that wraps its data in an ApiResult and handles an error child of the root, which marks
 * the result as failed and records a code and message.
 */
package com.pelvazo.common.twapi;

import android.sax.Element;

import org.xml.sax.Attributes;

public abstract class ResultParser<T> extends ApiXmlParser<ApiResult<T>> {

	public final T getData() {
		return this.getResult().getData();
	}

	@Override
	protected void readAttributes(Attributes attributes) {
		// A missing success attribute means success. A present one counts only when it equals
		// "true" ignoring case, so "TRUE" passes and "yes" fails.
		if (-1 < attributes.getIndex("success")) {
			this.getResult().success = "true".equalsIgnoreCase(attributes.getValue("success"));
		} else {
			this.getResult().success = true;
		}
	}

	@Override
	public void bindElements(Element root) {
		super.bindElements(root);

		// The error element is looked up only as a direct child of the root.
		Element errorDescriptor = root.getChild("error");

		errorDescriptor.setStartElementListener(new ErrorStartListener(this));
		errorDescriptor.setEndTextElementListener(new ErrorTextListener(this));
	}
}
