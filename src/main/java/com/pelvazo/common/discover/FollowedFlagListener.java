/*
 * Sets followed on the binder's result to true only when the element's text is exactly "1"; any
 * other text, such as "true" or "yes", gives false.
 */
package com.pelvazo.common.discover;

import android.sax.EndTextElementListener;

final class FollowedFlagListener implements EndTextElementListener {
  final FollowUserElementBinder binder;
  
  FollowedFlagListener(FollowUserElementBinder binder) {
    this.binder = binder;
  }
  
  @Override
  public void end(String text) {
    boolean value = "1".equals(text);
    binder.getResult().followed = value;
  }
}
