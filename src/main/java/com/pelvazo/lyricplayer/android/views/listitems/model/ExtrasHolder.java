/*
 * Declares nothing beyond the getExtras method it inherits from ExtrasProvider.
 */
package com.pelvazo.lyricplayer.android.views.listitems.model;

public abstract interface ExtrasHolder extends ExtrasProvider
{
}
