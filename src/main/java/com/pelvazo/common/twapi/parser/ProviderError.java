/*
 * Holds the error code that a gigya element reported for one provider.
 */
package com.pelvazo.common.twapi.parser;

public final class ProviderError {
    public String code;

    public ProviderError(String code) {
        this.code = code;
    }
}
