/*
 * Builds each row of the local media search list from one of four item kinds: artist, album, song
 * or playlist. A row shows a title line, a detail line, an optional duration and album art. Its
 * extra button reports the row position to the ItemClickCallback given to the constructor. Rows
 * are reused through convertView, so each branch sets the duration view's visibility, since a
 * recycled song row may have left it shown.
 */
package com.pelvazo.lyricplayer.android.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.common.Assertions;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.search.AbsMediaSearchAdapter;
import com.pelvazo.common.media.search.MediaSearchItems;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;

public final class MediaSearchAdapter extends AbsMediaSearchAdapter
{
  /**
   * Receives extra-button taps; may be null, in which case MediaItemButtonListener ignores them.
   */
  ItemClickCallback itemClickListener;

  public MediaSearchAdapter(Context context, MediaSearchItems.AbsItem[] items, ItemClickCallback callback)
  {
    super(context, items);
    this.itemClickListener = callback;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MediaSearchItems.AbsItem item = getItem(position);
    View view = convertView;
    if (view == null)
      view = getInflater().inflate(R.layout.media_search_list_item, parent, false);
    TextView line1View = (TextView)view.findViewById(R.id.text1);
    TextView line2View = (TextView)view.findViewById(R.id.text2);
    TextView durationView = (TextView)view.findViewById(R.id.duration);
    AlbumArtView albumArtView = (AlbumArtView)view.findViewById(R.id.albumcover);
    // A new listener on each bind is needed because a reused row may have held a different
    // position.
    ViewUtils.bindClick(view.findViewById(R.id.extra_btn), new MediaItemButtonListener(this, position));
    if ((item instanceof MediaSearchItems.Artist))
    {
      MediaSearchItems.Artist artist = (MediaSearchItems.Artist)item;
      // A name equal to the literal "<unknown>" is shown as a localized unknown-artist label,
      // while the art lookup below still gets the raw name.
      line1View.setText("<unknown>".equals(artist.getName()) ? getContext().getString(R.string.unknown_artist) : artist.getName());
      // The song count both selects the plural form and is formatted into it, so with 12 songs the
      // plural form receives the number 12.
      line2View.setText(getContext().getResources().getQuantityString(R.plurals.N_songs, artist.getSongCount(), new Object[] { Integer.valueOf(artist.getSongCount()) }));
      // Only songs show a duration.
      durationView.setVisibility(View.GONE);
      // A throwaway Song holding only the fields to match is handed to AlbumArtView as the lookup
      // key; an artist row sets only the artist.
      Song artSong = new Song();
      artSong.artist = artist.getName();
      albumArtView.setVisibility(View.VISIBLE);
      albumArtView.setSong(artSong);
    }
    else if ((item instanceof MediaSearchItems.Album))
    {
      MediaSearchItems.Album album = (MediaSearchItems.Album)item;
      line1View.setText("<unknown>".equals(album.getName()) ? getContext().getString(R.string.unknown_album) : album.getName());
      line2View.setText(getContext().getResources().getQuantityString(R.plurals.N_songs, album.getSongCount(), new Object[] { Integer.valueOf(album.getSongCount()) }));
      durationView.setVisibility(View.GONE);
      Song artSong = new Song();
      artSong.album = album.getName();
      artSong.artist = album.getArtist();
      albumArtView.setVisibility(View.VISIBLE);
      albumArtView.setSong(artSong);
    }
    else if ((item instanceof MediaSearchItems.Song))
    {
      MediaSearchItems.Song song = (MediaSearchItems.Song)item;
      line1View.setText("<unknown>".equals(song.getTitle()) ? getContext().getString(R.string.unknown_track) : song.getTitle());
      line2View.setText("<unknown>".equals(song.getArtist()) ? getContext().getString(R.string.unknown_artist) : song.getArtist());
      durationView.setText(StringUtils.formatDuration(song.getDuration()));
      durationView.setVisibility(View.VISIBLE);
      // Song rows fill album, artist and title, the most fields of any branch.
      Song artSong = new Song();
      artSong.album = song.getAlbum();
      artSong.artist = song.getArtist();
      artSong.title = song.getTitle();
      albumArtView.setVisibility(View.VISIBLE);
      albumArtView.setSong(artSong);
    }
    else if ((item instanceof MediaSearchItems.Playlist))
    {
      MediaSearchItems.Playlist playlist = (MediaSearchItems.Playlist)item;
      line1View.setText(playlist.getName());
      line2View.setText(getContext().getResources().getQuantityString(R.plurals.N_songs, playlist.getSongCount(), new Object[] { Integer.valueOf(playlist.getSongCount()) }));
      durationView.setVisibility(View.GONE);
      // Playlists have no art key, so the art is cleared with null rather than keeping a recycled
      // row's image; its visibility is left unchanged.
      albumArtView.setSong(null);
    }
    else
    {
      // An item of any other type reaches Assertions.fail.
      Assertions.fail();
    }
    return view;
  }
}
