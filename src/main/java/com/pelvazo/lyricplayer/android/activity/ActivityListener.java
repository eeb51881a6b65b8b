/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package com.pelvazo.lyricplayer.android.activity;

public interface ActivityListener {
}
