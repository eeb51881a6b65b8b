/*
 * Downloads the music feed and parses it with android.sax into a list of RssItem. The paths
 * rss/channel/item and the item's title, link and media thumbnail children are bound to listeners
 * that share one list: ItemStartListener appends an item, and the others fill in its fields. Any
 * failure is wrapped in CommunicationException.
 */
package com.pelvazo.lyricplayer.android.telstra;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.twapi.ApiUrls;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public final class RssFeed {

	public static List<RssItem> fetch() throws com.pelvazo.common.exception.CommunicationException {
		List<RssItem> items = new ArrayList<RssItem>();
		// XMLReaderFactory.createXMLReader below picks the SAX driver named by this system
		// property.
		System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");

		RootElement root = new RootElement("", "rss");
		Element channel = root.getChild("", "channel");
		Element item = channel.getChild("", "item");
		Element title = item.getChild("", "title");
		Element link = item.getChild("", "link");
		Element thumbnail = item.getChild("http://search.yahoo.com/mrss/", "thumbnail");

		item.setStartElementListener(new ItemStartListener(items));
		title.setTextElementListener(new TitleTextListener(items));
		link.setTextElementListener(new LinkTextListener(items));
		thumbnail.setElementListener(new ThumbnailListener(items));

		try {
			URL musicUrl = new URL(ApiUrls.bigPondMusicFeedUrl);

			URLConnection feed = musicUrl.openConnection();
			// Both the connect and the read time out after 15 seconds, and a timeout ends up in
			// the catch below.
			feed.setReadTimeout(15000);
			feed.setConnectTimeout(15000);

			XMLReader parser = XMLReaderFactory.createXMLReader();
			parser.setContentHandler(root.getContentHandler());
			InputStream in = feed.getInputStream();
			try {
				parser.parse(new InputSource(in));
			} finally {
				in.close();
			}

			// Returns null unless at least two items were parsed, and RssLoadTask turns null into
			// an error toast.
			return (items.size() > 1 ? items : null);
		} catch (Exception e) {
			StringBuilder b = new StringBuilder().append(e.toString()).append(e.getMessage());
			throw (CommunicationException) new CommunicationException().initCause(e);
		}
	}

}
