/*
 * Network task that turns a response stream into an ApiResult by running the subclass's
 * ResultParser. parse delegates to inflateData, which creates a new parser on each call.
 * inflateData maps parser failures to the IOException and ParseException that the task declares.
 */
package com.pelvazo.common.twapi;

import android.os.Build;

import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.ParseException;
import com.pelvazo.common.network.ResultCallback;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

public abstract class XmlNetworkTask<T> extends AbstractNetworkTaskTW {

	@Override
	protected Object parse(InputStream inputStream) throws IOException, ParseException {
		
		return inflateData(inputStream);
	}

	public XmlNetworkTask(ResultCallback<T> callback, PelvaZoProtocol session) {
		this(callback, session, false);
	}
	
	/**
	 * Takes an untyped callback and passes the pelvaZoUrl flag straight to the base task.
	 */
	public XmlNetworkTask(ResultCallback callback, PelvaZoProtocol session, boolean pelvaZoUrl) {
		super(callback, session, pelvaZoUrl);
	}

	protected ApiResult<T> inflateData(InputStream inputStream) throws IOException, ParseException {
		
		ResultParser<T> parser = createParser();
		
		try {
			// alsoLog is on when the session reports a session.
			return parser.parse(inputStream, getSession().hasSession());
		} catch (CommunicationException e) {
            // IOException gained a constructor that takes a cause at API level 9. Older devices
            // get the cause's text in the message instead.
            throw Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 
					new IOException("AbstractNetworkTaskTWXML::inflateData:", e) :
					new IOException("AbstractNetworkTaskTWXML::inflateData:\n caused by:" + e.toString());
		} catch (SAXException e) {
			// Malformed XML surfaces as a ParseException.
			throw new ParseException(e);
		}
	}

	protected abstract ResultParser<T> createParser();
}
