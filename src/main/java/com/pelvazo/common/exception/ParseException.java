/*
 * Checked exception built either empty or around a cause, in which case the cause's toString
 * becomes the message.
 */
package com.pelvazo.common.exception;

public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;

    public ParseException(Throwable t) {
        super(t);
    }

    public ParseException() {
    }
}
