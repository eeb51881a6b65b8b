/*
 * Receives the action value chosen from an item's popup menu together with that item's list
 * position.
 */
package com.pelvazo.lyricplayer.android.adapters;

public interface PopupActionListener
{
    void onPositionSelected(int vec, int position);
}
