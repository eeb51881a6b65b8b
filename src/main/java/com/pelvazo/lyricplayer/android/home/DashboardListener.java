/*
 * Empty interface; implementers take on no methods.
 */
package com.pelvazo.lyricplayer.android.home;

public interface DashboardListener {
}
