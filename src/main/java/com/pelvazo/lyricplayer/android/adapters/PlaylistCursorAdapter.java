/*
 * Lists media-store playlists by name, each row showing the playlist's song count and a menu
 * button. The counts come from a PlaylistSongCountTask started by refreshSongCounts, which fills
 * songCounts in the background and has the list re-bound. A row whose count is not yet known shows
 * "..." and no menu. Filtering goes through PlaylistFilterQueryProvider, which re-queries
 * playlists for the typed text, and menu clicks reach the DragDropListener through
 * PlaylistMenuClickListener.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Playlists;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.adapter.AbsCursorAdapter;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.library.DragDropListener;

import java.util.Hashtable;

public final class PlaylistCursorAdapter extends AbsCursorAdapter {
   /**
    * Maps playlist id to song count; filled by PlaylistSongCountTask.onProgressUpdate, cleared on
    * each refresh and read by bindView.
    */
   final Hashtable<Integer, Integer> songCounts;
   private final LayoutInflater inflater;
   private String filterText;
   DragDropListener menuListener;
   private PlaylistSongCountTask countTask;
   private boolean menuEnabled;
   
   public PlaylistCursorAdapter(Context context, DragDropListener menuListener, LayoutInflater inflater, Cursor cur) {
      // No cursor goes to the superclass here; the given cursor is installed by changeCursor once
      // the fields are set.
      super(context, null, "name");
      songCounts = new Hashtable<Integer, Integer>();
      filterText = null;
      this.menuListener = null;
      countTask = null;
      this.inflater = inflater;
      this.menuListener = menuListener;
      menuEnabled = true;


      changeCursor(cur);
      setFilterQueryProvider(new PlaylistFilterQueryProvider(this)); // Could use an anonymous class as well.
   }
   
   public final void setFilterText(String text) {
      filterText = text;
   }
   
   @Override
   protected final String getStopPrefixes() {
      return getContext().getString(R.string.fastscroll_stop_prefixes);

	}
	
   @Override
   public final void bindView(View view, Context context, Cursor cursor) {
   
      TextView line1 = (TextView) view.findViewById(R.id.text1);
      TextView line2 = (TextView) view.findViewById(R.id.text2);
      int playlistId = cursor.getInt(cursor.getColumnIndex(Playlists._ID));
      String name = cursor.getString(cursor.getColumnIndex(Playlists.NAME));
      // A null count means the task has not reached this playlist yet, for example right after
      // refreshSongCounts cleared the table.
      Integer countObj = songCounts.get(playlistId);
      String countStr = countObj != null ? context.getResources().getQuantityString(R.plurals.N_songs, countObj.intValue(), new Object[] {
         countObj
      }) : "...";

      // A name that fails MediaStoreUtils.isKnownArtist is shown as the unknown-playlist string
      // instead.
      line1.setText(!MediaStoreUtils.isKnownArtist(name) ? context.getString(R.string.unknown_playlist) : name);

      line2.setText(countStr);
      ImageView menuBtn = (ImageView) view.findViewById(R.id.extra_btn);
      int pos;
      // The click listener captures this row's playlist id and cursor position, so it is rebuilt
      // on every bind of a recycled view.
      if(menuEnabled && countObj != null) {
         // show menu option once the song count is known.
         menuBtn.setVisibility(View.VISIBLE);
         pos = cursor.getPosition();
         View.OnClickListener clickListener = new PlaylistMenuClickListener(this, playlistId, pos);
         ViewUtils.setClickListener(menuBtn, clickListener);         
      } else {
         menuBtn.setVisibility(View.GONE);
      }
   }

   @Override
   public final View newView(Context context, Cursor cursor, ViewGroup parent) {
      return inflater.inflate(R.layout.my_music_list_item_2_lite, parent, false);
   }

   public final void refreshSongCounts() {
      // Cancelling first keeps the old task from storing its counts into the freshly cleared
      // table, since onProgressUpdate drops values once cancelled.
      cancelCounting();
      songCounts.clear();
      countTask = new PlaylistSongCountTask(this);
      // The task's doInBackground ignores its parameters.
      countTask.execute(new Void[] {null, null, null});
   }

   public final void cancelCounting() {
      if(countTask != null) {
         countTask.cancel();
         countTask = null;
      }
   }
}
