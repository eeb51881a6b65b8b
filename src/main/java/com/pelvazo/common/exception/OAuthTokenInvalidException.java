/*
 * Checked exception that carries a numeric code and a description, and the description also
 * becomes the message. The cause is set to null explicitly, so getCause returns null and a later
 * initCause throws IllegalStateException.
 */
package com.pelvazo.common.exception;

public class OAuthTokenInvalidException extends Exception {
    private static final long serialVersionUID = -7011680490871888L;
    private int code;
    private String description;

    public OAuthTokenInvalidException(int code, String description) {
        super(description, null);
        this.code = code;
        this.description = description;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getDescription() {
        return this.description;
    }
}
