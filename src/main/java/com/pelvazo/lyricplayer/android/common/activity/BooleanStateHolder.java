/*
 * Read-only view of two boolean flags: a checked state and an enabled state.
 */
package com.pelvazo.lyricplayer.android.common.activity;

public interface BooleanStateHolder {
    public boolean isChecked();
    public boolean isEnabled();
}
