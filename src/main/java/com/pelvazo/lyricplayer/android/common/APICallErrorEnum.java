package com.pelvazo.lyricplayer.android.common;

/**
 * Outcome codes for server calls; NO_ERROR holds ordinal 0.
 */
public enum APICallErrorEnum
{
    NO_ERROR,               // No Error.
    GENERIC_ERROR_FROM_API, // Generic error return from server API.
    ERROR_COMMUNICATION,    // Problem communicating with server
    ERROR_MISC,             // Misc Error.
    ERROR_CANCELED,
    ERROR_IMAGE_TOO_BIG
}
