/*
 * Empties the suggestion list when run by swapping a null cursor into the fragment's suggestion
 * adapter.
 */
package com.pelvazo.lyricplayer.android.community.external;

final class ClearCursorRunnable implements Runnable {
   final PostFragment fragment;

   ClearCursorRunnable(PostFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      fragment.suggestionAdapter.swapCursor(null);
   }
}
