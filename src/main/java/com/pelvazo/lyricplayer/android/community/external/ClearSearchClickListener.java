/*
 * Clears the picked song when the search field's button is clicked in its REMOVE state: the text
 * is emptied and applySong receives null. A click in any other state does nothing.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;
import android.widget.ImageButton;

final class ClearSearchClickListener implements View.OnClickListener {
   final PostFragment fragment;

   ClearSearchClickListener(PostFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      PostFragment.BUTTON button = PostFragment.getButtonState((ImageButton) view);
      if (button == PostFragment.BUTTON.REMOVE) {
         fragment.searchField.setText(null);
         fragment.applySong(null);
      }
   }
}
