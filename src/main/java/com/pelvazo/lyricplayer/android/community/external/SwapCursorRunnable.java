/*
 * Installs a loaded suggestion cursor in the adapter when run. A cursor that is null, or was
 * closed before the task ran, is skipped.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.database.Cursor;

final class SwapCursorRunnable implements Runnable {
   final PostFragment fragment;
   final Cursor cursor;

   SwapCursorRunnable(PostFragment fragment, Cursor cursor) {
      this.fragment = fragment;
      this.cursor = cursor;
   }

   @Override
   public final void run() {
      if (cursor != null && !cursor.isClosed()) {
         fragment.suggestionAdapter.swapCursor(cursor);
      }
   }
}
