/*
 * Fills the artist fields of the ListenerSong the parser is building: the id attribute becomes
 * artistId at element start, and the text becomes artist at element end.
 */
package com.pelvazo.common.discover;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class ArtistListener implements TextElementListener { final ListenerSongParser parser;

@Override
public final void end(String artist)
{
  ((ListenerSong)parser.getResult()).artist = artist;
}

@Override
public final void start(Attributes attributes)
{
  ((ListenerSong)parser.getResult()).artistId = ListenerSongParser.parseIntAttr(attributes, "id");
}

ArtistListener(ListenerSongParser parser)
{
  this.parser = parser;
}
}
