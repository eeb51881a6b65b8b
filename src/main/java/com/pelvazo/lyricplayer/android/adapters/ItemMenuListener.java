/*
 * Callback for a row's menu button, given the clicked view and the row's list position.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

public interface ItemMenuListener {
  void onMenuClick(View view, int position);
}
