package com.pelvazo.lyricplayer.android.community;

import android.sax.Element;
import android.sax.RootElement;

import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Base class for SAX parsers filling {@link SearchResults} from an XML response.
 */
abstract class XmlResultsParser {
	protected RootElement root;
	protected Element resultElement;
	
	SearchResults results;
	final SearchThread searchThread;
	
	/**
	 * Constructor.
	 * @param searchThread
	 */
	public XmlResultsParser(final SearchThread searchThread, final SearchResults currentResults) {
		this.searchThread = searchThread;
		this.results = currentResults;
	}

	/**
	 * Parses the given data into the {@link SearchResults} object.
	 * Parsing errors are ignored.
	 *
	 * @param content
	 * 		The XML content to be parsed.
	 */
	public final void parse(final String content) {
		
		// Use the XmlPull SAX driver.
		System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
		
		// The driver property set above is process-wide. Each parse builds a new element tree, so
		// listeners from an earlier call do not carry over.
		this.root = new RootElement("", "response");
		// Could be created by RootElement#getChild() implicitly...
		this.resultElement = this.root.getChild("", "result");
		
		// Setup listeners etc. in sub classes
		configure();
		
		// configure() must run before this, because the content handler is taken from root with
		// its listeners already attached. Results added before a parse failure stay in results.
		try {
			final XMLReader xmlReader = XMLReaderFactory.createXMLReader();
			xmlReader.setContentHandler(this.root.getContentHandler());
			xmlReader.parse(new InputSource(new StringReader(content)));
		} catch (final Exception e) { // Nothing recoverable here
			new RuntimeException("Sax Parsing Exception", e);
		}
	}

	/**
	 * Sets up the element listeners on {@link #root} and {@link #resultElement}.
	 */
	protected abstract void configure();
}
