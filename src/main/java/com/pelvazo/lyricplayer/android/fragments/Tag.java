/*
 * Empty interface with no methods; it serves only as a type tag.
 */
package com.pelvazo.lyricplayer.android.fragments;

public interface Tag {
}
