/*
 * Parses one song element into a new ListenerSong. After the base binding, the artist, album and
 * title children of root in the empty namespace get listeners that write their names and ids. The
 * timestamp child's text becomes whenPlayed. Each listener writes into the object returned by
 * getResult, which createResult builds.
 */
package com.pelvazo.common.discover;

import android.sax.Element;

import com.pelvazo.common.twapi.ApiXmlParser;

public final class ListenerSongParser extends ApiXmlParser {
  private String timestampElementName = "timestamp";
  
  @Override
  protected Object createResult() {
    ListenerSong result = new ListenerSong();
    return result;
  }
  
  @Override
  public void bindElements(Element root) {
    super.bindElements(root);
    root.getChild("", "artist").setTextElementListener(new ArtistListener(this));
    root.getChild("", "album").setTextElementListener(new AlbumListener(this));
    root.getChild("", "title").setTextElementListener(new TitleListener(this));
    Element timestamp = root.getChild("", this.timestampElementName);
    timestamp.setEndTextElementListener(new TimestampListener(this));
  }
}
