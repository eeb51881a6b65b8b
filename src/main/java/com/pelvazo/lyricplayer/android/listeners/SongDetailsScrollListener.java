/*
 * Reacts to visible-range changes only while the fragment is auto-scrolling. A start below the end
 * cancels auto-scroll and calls scrollToBottom with true, a start above the end calls it with
 * false, and equal bounds do nothing.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.view.RangeChangeListener;

final class SongDetailsScrollListener implements RangeChangeListener {

  final SongDetailsFragment fragment;
  
  SongDetailsScrollListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onRangeChanged(int start, int end) {
    if (fragment.autoScrolling) {
      if (start < end) {
        fragment.cancelAutoScroll();
        fragment.scrollToBottom(true);
        
      } else if (start > end) {
        fragment.scrollToBottom(false);
      }
    }
  }
  
}
