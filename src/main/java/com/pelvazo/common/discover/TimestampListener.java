/*
 * Sets whenPlayed on the parser's ListenerSong from the timestamp text read as a long; any
 * failure, such as non-numeric text like "abc", stores 0 instead.
 */
package com.pelvazo.common.discover;

import android.sax.EndTextElementListener;

final class TimestampListener implements EndTextElementListener {
  final ListenerSongParser parser;
  
  TimestampListener(ListenerSongParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String text) {
    try {
      ((ListenerSong)parser.getResult()).whenPlayed = Long.parseLong(text);
      return;
    } catch (Exception e) {
    	String.format("Unable to parse when played date from [%1$s]", text);
      ((ListenerSong)parser.getResult()).whenPlayed = 0L;
    }
  }
}
