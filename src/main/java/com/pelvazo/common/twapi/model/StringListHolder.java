/*
 * Holds a list of strings that starts empty and is filled by callers through the reference
 * getStrings returns.
 */
package com.pelvazo.common.twapi.model;

import java.util.ArrayList;

public final class StringListHolder {
    private ArrayList<String> strings;

    public StringListHolder() {
        this.strings = new ArrayList<String>();
    }

    public final ArrayList<String> getStrings() {
        return strings;
    }
}
