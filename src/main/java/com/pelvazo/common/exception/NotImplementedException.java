/*
 * Extends UnsupportedOperationException, so catches of that type also catch it.
 */
package com.pelvazo.common.exception;

public class NotImplementedException extends UnsupportedOperationException {
    private static final long serialVersionUID = 78037908379083L;
}
