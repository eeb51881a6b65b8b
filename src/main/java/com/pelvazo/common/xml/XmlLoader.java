/*
 * Downloads a document with one GET and rejects any status but 200. It streams the body into a SAX
 * reader driven by the root element's content handler, so the listeners on that element tree fire
 * during parsing. Finally blocks close the stream and the connection even when parsing throws.
 */
package com.pelvazo.common.xml;

import android.sax.RootElement;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Fetches an XML document over HTTP and feeds it to a SAX element tree.
 */
public final class XmlLoader {

	private XmlLoader() {
	}

	public static void parse(String url, RootElement root, String userAgent) throws IOException, SAXException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			// Any other status, such as 404 or 204, throws an IOException naming the code and the
			// URL.
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				// the SAX driver the app's other parsers use (ApiXmlParser)
				System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
				// The factory reads the driver property set just above, which applies
				// process-wide.
				XMLReader reader = XMLReaderFactory.createXMLReader();
				reader.setContentHandler(root.getContentHandler());
				reader.parse(new InputSource(in));
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
