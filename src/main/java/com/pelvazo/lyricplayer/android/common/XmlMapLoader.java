/*
 * Background task that parses the first readable XML file among the given paths into a
 * name-to-value table, then stores it in the owning PropertyMap and runs that map's callback.
 * Parsing wires one listener per element type under a map root, each filling the same table;
 * loadFromFiles stops at the first file that parses.
 */
package com.pelvazo.lyricplayer.android.common;

import android.sax.RootElement;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.task.AsyncTaskBase;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

final class XmlMapLoader extends AsyncTaskBase {

	final PropertyMap map;
	private Hashtable<String, Object> parsed;
	
	XmlMapLoader(PropertyMap map) {
		this.map = map;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// When no file could be parsed, parsed is still null, so values becomes null and the
		// callback is not run.
		map.values = parsed;
		if (map.callback != null && map.values != null) {
			map.callback.run();
		}
	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		return loadFromFiles((String[])arg0);
	}
	

	private Void loadFromFiles(String...filenames) {
		// A missing file or any parse failure, including a bad value thrown from an element
		// listener, falls through to the next path.
		for (int i = 0; i < filenames.length; i++) {
			InputStream inp = null;
			try {
				inp = new FileInputStream(filenames[i]);
				parsed = parseXml(inp);
				if (parsed != null) {
					return null;
				}			
			} catch (Exception e) {
				// try the next file
			} finally {
				if (inp != null) {
					try {
						inp.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}

	private Hashtable<String, Object> parseXml(InputStream purgeMaskStream) throws Exception {
		// Selects the XmlPull SAX2 driver that XMLReaderFactory.createXMLReader instantiates.
		System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
		final Hashtable<String, Object> out = new Hashtable<String, Object>();
		
		RootElement root = new RootElement("", "map");
		root.getChild("", "boolean").setStartElementListener(new BooleanElementListener(this, out));
		root.getChild("", "float").setStartElementListener(new FloatElementListener(this, out));
		// long elements are stored as Integer by IntegerElementListener.
		root.getChild("", "long").setStartElementListener(new IntegerElementListener(this, out));
		root.getChild("", "string").setStartElementListener(new StringElementListener(this, out));
		
		try {
			XMLReader reader = XMLReaderFactory.createXMLReader();
			reader.setContentHandler(root.getContentHandler());
			reader.parse(new InputSource(purgeMaskStream));
		} catch (SAXException e1) {
			try {
				// The failed parse has already consumed part of the stream, so only the remainder
				// is read here before the SAXException is rethrown.
				new StringBuilder("can not parse data: ").append(StringUtils.readStream(purgeMaskStream));
			} catch (Exception e) {
			}
			
			throw e1;
		} catch (IOException e1) {
			throw new Exception("Can not read data.",e1);
		}
		return out;
	}
	
}
