/*
 * One-method callback that is handed a boolean checked state.
 */
package com.pelvazo.lyricplayer.android.views;

public abstract interface ToggleListener
{
  public abstract void onToggle(boolean isChecked);
}
