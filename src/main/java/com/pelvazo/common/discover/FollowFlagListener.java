/*
 * Sets following on the binder's result to true only when the element's text is exactly "1", so
 * "true" or " 1" give false.
 */
package com.pelvazo.common.discover;

import android.sax.EndTextElementListener;

final class FollowFlagListener implements EndTextElementListener {
  final FollowUserElementBinder binder;
  
  FollowFlagListener(FollowUserElementBinder binder) {
    this.binder = binder;
  }
  
  @Override
  public void end(String text) {
    binder.getResult().following = "1".equals(text);
  }
}
