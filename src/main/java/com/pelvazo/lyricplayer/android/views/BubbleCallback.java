/*
 * Declares no methods, so it serves only as a type for callback references.
 */
package com.pelvazo.lyricplayer.android.views;

public abstract interface BubbleCallback
{
}
