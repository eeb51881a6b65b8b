/*
 * Acts on a tap in the song search dropdown. The keyboard is hidden first; then row 0 opens a full
 * search, and each later row applies its suggestion as the song.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.search.CatSearchRequest;
import com.pelvazo.lyricplayer.android.search.CatSearchResultsActivity;

import java.util.HashSet;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
   final PostFragment fragment;

   SearchResultItemClickListener(PostFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onItemClick(AdapterView parent, View v, int pos, long id) {
      InputMethodManager imm =
                  (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(fragment.searchField.getWindowToken(), 0);
      // the first row opens the full search, the others are suggestions from the cursor
      if (pos == 0) {
         CatSearchResultsActivity catResults = new CatSearchResultsActivity();
         HashSet categories = new HashSet();
         categories.add(CatSearchRequest.Category.TRACKS);
         categories.add(CatSearchRequest.Category.ARTISTSONGS);
         // The search runs on pendingText, limited to tracks and artist songs. Its pick returns to
         // PostFragment under request code 5, and the field is emptied afterwards.
         catResults.setSearchArguments(fragment.pendingText, categories);
         fragment.getPager().startFragmentForResult(catResults, fragment, 5);
         fragment.searchField.setText(null);
      }
      else {
         Cursor cursor = fragment.suggestionAdapter.getCursor();
         // Row 0 is the search entry, so suggestions are shifted by one: tapping row 3 reads
         // cursor row 2.
         cursor.moveToPosition(pos - 1);
         Song song = new Song();
         // Column 2 of the suggestion cursor holds the artist and column 1 holds the title.
         song.artist = cursor.getString(2);
         song.title = cursor.getString(1);
         fragment.applySong(song);
      }
   }

}
