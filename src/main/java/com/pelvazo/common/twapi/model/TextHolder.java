/*
 * Mutable holder for one string, which is null until setText is called.
 */
package com.pelvazo.common.twapi.model;

public final class TextHolder {
    private String text;

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
