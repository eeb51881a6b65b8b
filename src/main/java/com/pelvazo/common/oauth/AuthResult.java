package com.pelvazo.common.oauth;

/**
 * Result of an authentication request; subclassed where additional information about the user is returned.
 */
public class AuthResult {
}
