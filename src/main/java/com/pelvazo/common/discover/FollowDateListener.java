/*
 * Sets followDate on the binder's result from the element's text as a long; text that is not a
 * whole number, such as "abc" or an empty string, stores 0 instead.
 */
package com.pelvazo.common.discover;

import android.sax.EndTextElementListener;

final class FollowDateListener implements EndTextElementListener {
  final FollowUserElementBinder binder;
  
  FollowDateListener(FollowUserElementBinder binder) {
    this.binder = binder;
  }
  
  @Override
  public void end(String text) {
    try {
      binder.getResult().followDate = Long.parseLong(text);
      return;
    } catch (NumberFormatException e) {
    	String.format("Unable to parse follow date from [%1$s]", text);
      binder.getResult().followDate = 0L;
    }
  }
}
