/*
 * When an error element starts, marks the parser's current result as unsuccessful and stores its
 * numeric code attribute as the error code.
 */
package com.pelvazo.common.twapi;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ErrorStartListener implements StartElementListener {

    final ResultParser parser;

    ErrorStartListener(ResultParser parser) {
	    this.parser = parser;
    }

    @Override
    public final void start(Attributes attributes) {
        ((ApiResult) this.parser.getResult()).success = false;
        if (attributes.getLength() > 0) {
            String value = attributes.getValue("code");
            // A missing or non-numeric code leaves errorCode unchanged, because Integer.parseInt
            // throws and the exception is caught.
            try {
                ((ApiResult) this.parser.getResult()).errorCode = Integer.parseInt(value);
            } catch (Exception e) {
                new StringBuilder("unable to parse error code from [").append(
                        value).append("]");
            }
        }
    }
}
