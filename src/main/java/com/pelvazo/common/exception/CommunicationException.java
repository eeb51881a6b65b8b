/*
 * Checked exception whose four constructors mirror Exception's: message, cause, both, or neither.
 * This lets callers wrap lower-level failures as the cause.
 */
package com.pelvazo.common.exception;

public class CommunicationException extends Exception {
    private static final long serialVersionUID = -1327098079087869499L;

    public CommunicationException(Throwable t) {
        super(t);
    }

    public CommunicationException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommunicationException(String message) {
        super(message);
    }

    public CommunicationException() {
    }
}
