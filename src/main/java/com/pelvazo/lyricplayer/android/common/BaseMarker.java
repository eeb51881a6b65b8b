/*
 * Declares an empty abstract base type with no members.
 */
package com.pelvazo.lyricplayer.android.common;

public abstract class BaseMarker
{
}
