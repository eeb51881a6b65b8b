/*
 * Checked exception with only a default constructor, so it carries no message.
 */
package com.pelvazo.common.exception;

public class AuthenticationException extends Exception {
    private static final long serialVersionUID = 4337410946267983539L;
}
