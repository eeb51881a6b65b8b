/*
 * Message handler that calls the drawer's onTimeout for messages whose what code is 1000 and drops
 * every other message.
 */
package com.pelvazo.lyricplayer.android.views;

import android.os.Handler;
import android.os.Message;

final class DrawerHandler extends Handler {
	 final ExtendedSlidingDrawer drawer;

	  DrawerHandler(ExtendedSlidingDrawer drawer) {
		  this.drawer = drawer;
	  }

	  public final void handleMessage(Message msg) {
		  switch (msg.what) {
		  default:
			  return;
		  case 1000:
			  this.drawer.onTimeout();
		  }
	  }
}
