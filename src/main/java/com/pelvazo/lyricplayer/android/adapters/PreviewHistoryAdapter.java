/*
 * Binds preview-history rows from a cursor with _id, album_art_url, artist, song and timestamp
 * columns. The album thumbnail loads through the given RemoteImageLoader, and the time column
 * shows how long ago the entry was recorded. A tap on a row's menu group sends the entry id and
 * position to the DragDropListener through PreviewHistoryClickListener, anchored on the menu
 * button. getEntry maps a list position back to a HistoryEntry through PreviewHistoryDb.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.common.db.HistoryEntry;
import com.pelvazo.lyricplayer.android.common.db.PreviewHistoryDb;
import com.pelvazo.lyricplayer.android.library.DragDropListener;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;

/**
 * Shows the preview history. Each list item has four fields: album thumb, artist, song and the time since the entry
 * was recorded.
 */
public final class PreviewHistoryAdapter extends CursorAdapter {
  private RemoteImageLoader albumSource;
  private final LayoutInflater inflater;
  final DragDropListener menuListener;

  public PreviewHistoryAdapter(Context ctx, RemoteImageLoader albumSource, DragDropListener listener) {
    // Starts with no cursor and with automatic requery off; the cursor is supplied later through
    // the CursorAdapter API.
    super(ctx, null, false);
    this.albumSource = albumSource;
    inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    menuListener = listener;
  }

  @Override
  public final void bindView(View view, Context ctx, Cursor cursor) {
    RemoteImageView2 album_art = (RemoteImageView2) view.findViewById(R.id.img_thumb);
    TextView artist_text = (TextView) view.findViewById(R.id.text1);
    TextView song_text = (TextView) view.findViewById(R.id.text2);
    TextView time_text = (TextView) view.findViewById(R.id.time);
    View menu = view.findViewById(R.id.menu_group);
    View menu_btn = view.findViewById(R.id.btn_item_menu);

    // Read as an int and widened to long, then narrowed back to int for the click listener.
    long id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
    String album_art_url = cursor.getString(cursor.getColumnIndexOrThrow("album_art_url"));
    String artist_name = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
    String song_name = cursor.getString(cursor.getColumnIndexOrThrow("song"));
    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));

    album_art.setAlbum(albumSource, BitmapType.COVER);
    album_art.setUrl(album_art_url);

    artist_text.setText(artist_name);
    song_text.setText(song_name);
    // Elapsed time is measured against the clock at bind time, so the text changes only when the
    // row is bound again.
    time_text.setText(LinkUtils.formatTimeAgo(ctx, System.currentTimeMillis() - timestamp));

    int pos = cursor.getPosition();
    // The whole menu group takes the click, while the button inside it is passed on as the anchor
    // view.
    ViewUtils.setClickListener(menu, new PreviewHistoryClickListener(this, menu_btn, (int) id, pos));
  }

  /**
   * Instantiates a new view.
   */
  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent) {
    View v = inflater.inflate(R.layout.listeners_preview_history_item, parent, false);

    v.setBackgroundResource(android.R.drawable.list_selector_background);
    return v;
  }

  public final HistoryEntry getEntry(int position) {
    // CursorAdapter.getItem moves the shared cursor to this position and returns it, so readEntry
    // reads that row; a null cursor gives a null entry.
    Cursor cur = (Cursor) PreviewHistoryAdapter.this.getItem(position);
    return cur != null ? PreviewHistoryDb.readEntry(cur) : null;
  }
}
