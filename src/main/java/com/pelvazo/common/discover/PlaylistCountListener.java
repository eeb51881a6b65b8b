/*
 * Sets playlistCount on the binder's result from the element's text; text that is not an int, such
 * as "" or the overflowing "3000000000", stores 0 instead.
 */
package com.pelvazo.common.discover;

import android.sax.EndTextElementListener;

final class PlaylistCountListener implements EndTextElementListener {
  final FollowUserElementBinder binder;
  
  PlaylistCountListener(FollowUserElementBinder binder) {
    this.binder = binder;
  }
  
  @Override
  public void end(String text) {
    try {
      binder.getResult().playlistCount = Integer.parseInt(text);
      return;
    } catch (NumberFormatException e) {
    	String.format("Unable to parse playlsts count from [%1$s]", text);
      binder.getResult().playlistCount = 0;
    }
  }
}
