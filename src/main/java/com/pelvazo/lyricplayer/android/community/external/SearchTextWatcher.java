/*
 * Refreshes song suggestions after each edit of the search field: the picked song is cleared and
 * the suggestion loader is restarted with PostFragment as its callbacks.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
   final PostFragment fragment;

   SearchTextWatcher(PostFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void afterTextChanged(Editable s) {
      // Edits made while the field is hidden leave the song and the suggestions alone.
      if (fragment.searchField.isShown()) {
         fragment.applySong(null);
         fragment.getLoaderManager().restartLoader(
                     PostFragment.shareScreenLoaderId, null, fragment);
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count,
         int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before,
         int count) {
   }
}
