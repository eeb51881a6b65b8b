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

/**
 * List adapter for local media search over artists, albums, songs and playlists. Each row's extra
 * button reports its position to the click callback.
 */
public final class MediaSearchAdapter extends AbsMediaSearchAdapter
{
  ItemClickCallback itemClickListener;

  public MediaSearchAdapter(Context paramContext, MediaSearchItems.AbsItem[] paramArrayOfAbsItem, ItemClickCallback paramItemClickCallback)
  {
    super(paramContext, paramArrayOfAbsItem);
    this.itemClickListener = paramItemClickCallback;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MediaSearchItems.AbsItem localAbsItem = (MediaSearchItems.AbsItem)getItem(position);
    // Rows are recycled, so each branch resets the text, the duration visibility and the song used
    // for album art.
    View localView = convertView;
    if (localView == null)
      localView = getInflater().inflate(R.layout.media_search_list_item, parent, false);
    TextView localTextView1 = (TextView)localView.findViewById(R.id.text1);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.text2);
    TextView localTextView3 = (TextView)localView.findViewById(R.id.duration);
    AlbumArtView localAlbumArtView = (AlbumArtView)localView.findViewById(R.id.albumcover);
    // A new listener is made on every bind so that a recycled row's button reports its current
    // position.
    ViewUtils.bindClick(localView.findViewById(R.id.extra_btn), new MediaItemButtonListener(this, position));
    if ((localAbsItem instanceof MediaSearchItems.Artist))
    {
      MediaSearchItems.Artist localArtist = (MediaSearchItems.Artist)localAbsItem;
      // A name equal to "<unknown>" is replaced by a localized label.
      localTextView1.setText("<unknown>".equals(localArtist.getName()) ? getContext().getString(R.string.unknown_artist) : localArtist.getName());
      // The count both picks the plural and fills the placeholder. For example, 1 gives the
      // singular form.
      localTextView2.setText(getContext().getResources().getQuantityString(R.plurals.N_songs, localArtist.getSongCount(), new Object[] { Integer.valueOf(localArtist.getSongCount()) }));
      // Only songs show a duration.
      localTextView3.setVisibility(View.GONE);
      // Album art is looked up from a Song that carries only the artist.
      Song localSong3 = new Song();
      localSong3.artist = localArtist.getName();
      localAlbumArtView.setVisibility(View.VISIBLE);
      localAlbumArtView.setSong(localSong3);
    }
    else if ((localAbsItem instanceof MediaSearchItems.Album))
    {
      MediaSearchItems.Album localAlbum = (MediaSearchItems.Album)localAbsItem;
      localTextView1.setText("<unknown>".equals(localAlbum.getName()) ? getContext().getString(R.string.unknown_album) : localAlbum.getName());
      localTextView2.setText(getContext().getResources().getQuantityString(R.plurals.N_songs, localAlbum.getSongCount(), new Object[] { Integer.valueOf(localAlbum.getSongCount()) }));
      localTextView3.setVisibility(View.GONE);
      Song localSong2 = new Song();
      localSong2.album = localAlbum.getName();
      localSong2.artist = localAlbum.getArtist();
      localAlbumArtView.setVisibility(View.VISIBLE);
      localAlbumArtView.setSong(localSong2);
    }
    else if ((localAbsItem instanceof MediaSearchItems.Song))
    {
      MediaSearchItems.Song localSong1 = (MediaSearchItems.Song)localAbsItem;
      localTextView1.setText("<unknown>".equals(localSong1.getTitle()) ? getContext().getString(R.string.unknown_track) : localSong1.getTitle());
      localTextView2.setText("<unknown>".equals(localSong1.getArtist()) ? getContext().getString(R.string.unknown_artist) : localSong1.getArtist());
      localTextView3.setText(StringUtils.formatDuration(localSong1.getDuration()));
      localTextView3.setVisibility(View.VISIBLE);
      // Art for a song uses the stored album, artist and title, even when the row shows an unknown
      // label.
      Song localSong1a = new Song();
      localSong1a.album = localSong1.getAlbum();
      localSong1a.artist = localSong1.getArtist();
      localSong1a.title = localSong1.getTitle();
      localAlbumArtView.setVisibility(View.VISIBLE);
      localAlbumArtView.setSong(localSong1a);
    }
    else if ((localAbsItem instanceof MediaSearchItems.Playlist))
    {
      MediaSearchItems.Playlist localPlaylist = (MediaSearchItems.Playlist)localAbsItem;
      // Playlist names are shown as they are, without the "<unknown>" check.
      localTextView1.setText(localPlaylist.getName());
      localTextView2.setText(getContext().getResources().getQuantityString(R.plurals.N_songs, localPlaylist.getSongCount(), new Object[] { Integer.valueOf(localPlaylist.getSongCount()) }));
      localTextView3.setVisibility(View.GONE);
      // Playlists get no song for art lookup.
      localAlbumArtView.setSong(null);
    }
    else
    {
      // Any other item type is a programming error.
      Assertions.fail();
    }
    return localView;
  }
}
