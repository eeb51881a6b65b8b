/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.pelvazo.lyricplayer.android.views;

public abstract interface TouchMarker
{
}
