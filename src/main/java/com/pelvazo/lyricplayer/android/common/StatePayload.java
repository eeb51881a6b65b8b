/*
 * Base type for State data; its toString prints nothing, and subclasses add fields.
 */
package com.pelvazo.lyricplayer.android.common;

public class StatePayload implements Cloneable {
    @Override
    public String toString() {
        return "";
    }
}
