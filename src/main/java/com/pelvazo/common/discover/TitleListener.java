/*
 * Fills the title fields of the ListenerSong the parser is building: the id attribute becomes
 * titleId at element start, and the text becomes title at element end.
 */
package com.pelvazo.common.discover;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class TitleListener implements TextElementListener
{
  final ListenerSongParser parser;
  
  @Override
  public final void end(String title)
  {
    ((ListenerSong)parser.getResult()).title = title;
  }

  @Override
  public final void start(Attributes attributes)
  {
    ((ListenerSong)parser.getResult()).titleId = ListenerSongParser.parseIntAttr(attributes, "id");
  }

  TitleListener(ListenerSongParser parser)
  {
    this.parser = parser;
  }
}
