/*
 * Parses an XML response into a result of type T using Android's SAX element listeners. parse
 * builds a root element named rootName, lets subclasses bind listeners and configure it, then runs
 * a SAX reader over the stream. Listeners fill the result through getOrCreateResult, and the end
 * of the root element passes it to the callback. Static helpers read integer attributes with
 * different fallback values.
 */
package com.pelvazo.common.twapi;

import android.annotation.SuppressLint;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Abstract class for parsing application XML results
 */
@SuppressLint("SimpleDateFormat")
public abstract class ApiXmlParser<T> {

	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Change it with setRootName before parse. The document's root must have this name and no
	 * namespace for any listener to fire.
	 */
	private String rootName = "response";

	private ResultCallback<T> callback;
	/**
	 * Kept across parse calls on the same instance: parse never clears it, so getOrCreateResult
	 * returns the earlier object.
	 */
	T result;

	public final T getResult() {
		return this.result;
	}

	/**
	 * With alsoLog, the stream is first read fully into a string so it can be walked in chunks,
	 * then replaced by a new UTF-8 byte stream for the reader.
	 */
	public static void parseStream(RootElement root, InputStream stream, boolean alsoLog) throws CommunicationException, SAXException {
		try {
			if (alsoLog) {
				String value = StringUtils.readStream(stream);
				int length = value.length();
				int start = 0;
				// dump the response in chunks of 2000 characters
				while (start < length) {
					int end = Math.min(start + 2000, length); 
					String.format(start == 0 ? "dump response: [%s]" : "%s", value.substring(start, end));
					start+=2000;
				}
				// The original stream has been consumed by this point, so the reader needs this
				// copy.
				stream = new ByteArrayInputStream(value.getBytes("utf-8"));
			}
			// Selects the xmlpull SAX2 driver process-wide before XMLReaderFactory looks it up.
			System.setProperty("org.xml.sax.driver","org.xmlpull.v1.sax2.Driver");
			XMLReader reader = XMLReaderFactory.createXMLReader();
	        reader.setContentHandler(root.getContentHandler());
	        reader.parse(new InputSource(stream));
		} catch (SAXException e) {
			// Reads what is left of the stream, ignores any failure while doing so, and rethrows
			// the original SAXException.
			try {
				String value = StringUtils.readStream(stream);
				new StringBuilder("can not parse data: ").
					append(value);
			} catch (Exception ex) {
				;
			}
			throw e;
		} catch (IOException e) {
			// Read errors surface as a CommunicationException with the IOException as its cause.
			throw new CommunicationException("Can not read data.", e);
		}
	}

	public final T parse(InputStream stream, boolean alsoLog) throws CommunicationException, SAXException {

		RootElement root = new RootElement("", this.rootName);
		// Listeners must be bound before parsing starts. configureRoot runs afterwards, so it can
		// adjust the bound root.
		bindElements(root);
		configureRoot(root);
		ResultParser.parseStream(root, stream, alsoLog);

		return this.result;
	}

	public final void setRootName(String value) {
		this.rootName = value;
	}

	protected void readAttributes(Attributes attributes) {}

	protected void configureRoot(RootElement root) {
	}

	public void bindElements(Element root) {
		// The end of the root triggers notifyCallback; the start listener receives this parser.
		root.setEndElementListener(new ParserEndListener(this));

		root.setStartElementListener(new ParserStartListener(this));
	}

	public final void setCallback(ResultCallback<T> callback) {
		this.callback = callback;
	}

	public void notifyCallback() {
		if (callback != null) {
			callback.onResult(this.result);
		}
	}

	protected abstract T createResult();

	public final T getOrCreateResult() {
		if (result == null) {
			// Created lazily on first use, so listeners that fire in any order share one object.
			this.result = this.createResult();
		}

		return result;
	}

    /**
     * Returns 0 when the attribute is missing, empty or not a number.
     */
    public static int parseIntAttr(Attributes attributes, String name) {
        int retVal = 0;
        String stringVal = attributes.getValue(name);
        if (!TextUtils.isEmpty(stringVal)) {
            try {
                retVal = Integer.parseInt(stringVal);
            } catch (NumberFormatException numberEx) {
                new StringBuilder("Unable to parse title ").append(name).append(" from [").append(stringVal).append("]");
            }
        }
        return retVal;
    }

	/**
	 * Returns -1 for null attributes, an empty name, a missing or empty value, or a value that
	 * does not parse, such as "12a".
	 */
	protected static int getIntAttr(Attributes attrs, String name) {
		if (attrs != null && !TextUtils.isEmpty(name)) {
			String value = attrs.getValue(name);
			if (!TextUtils.isEmpty(value)) {
				try {
					return Integer.parseInt(value);
				} catch (Exception ex) {
					;
				}
				new StringBuilder("ApiXmlParser::getAttrValueInt: parseInt failed[").append(value).append("]");
			}
		}
		return -1;
	}
}
