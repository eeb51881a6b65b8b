/*
 * Fills the album fields of the ListenerSong the parser is building: the element's id attribute
 * becomes albumId when the element starts, and its text becomes album when it ends.
 */
package com.pelvazo.common.discover;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class AlbumListener implements TextElementListener
{
  final ListenerSongParser parser;
  
  @Override
  public final void end(String album)
  {
    ((ListenerSong)parser.getResult()).album = album;
  }

  @Override
  public final void start(Attributes attributes)
  {
    ((ListenerSong)parser.getResult()).albumId = ListenerSongParser.parseIntAttr(attributes, "id");
  }

  AlbumListener(ListenerSongParser parser)
  {
    this.parser = parser;
  }
}
