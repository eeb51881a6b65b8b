/*
 * One feed entry, filled in field by field by the SAX listeners while parsing.
 */
package com.pelvazo.lyricplayer.android.telstra;

public final class RssItem {
	
	public String title;
	public String link;
	public String thumbnailUrl;
	
	@Override
	public final String toString() {
		return title + ", " + link + ", " + thumbnailUrl;
	}
	
}
