/*
 * One-method callback that takes no arguments and returns nothing.
 */
package com.pelvazo.lyricplayer.android.views;

public abstract interface DrawerActionListener
{
  public abstract void onAction();
}
