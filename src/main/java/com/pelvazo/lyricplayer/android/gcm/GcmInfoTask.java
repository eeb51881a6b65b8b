/*
 * Fetches the push sender value from the API server: doInBackground calls fetchServiceAddress,
 * which opens a signed request URL, streams the XML reply through an android.sax element tree and
 * lets SenderElementListener store the text of response/sender in the sender field. Whatever was
 * stored is returned as the task result. An empty or missing value is reported to analytics
 * together with the message of any exception caught on the way.
 */
package com.pelvazo.lyricplayer.android.gcm;

import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class GcmInfoTask extends ApiAsyncTask {

	private PelvaZoAnalytics analytics;

	public GcmInfoTask(PelvaZoProtocol api, PelvaZoAnalytics analytics) {
		super(api);
		this.analytics = analytics;
	}

	@Override
	protected final String getAnalyticsName() {
		return ApiUrls.getC2dmInfoUrl;
	}

	/**
	 * Written by SenderElementListener while the reply is parsed, then read back once parsing
	 * ends.
	 */
	String sender;

	private String fetchServiceAddress() {

		Exception ex = null;

		SignedRequest req = this.createRequest();
		String uriString;
		InputStream is = null;
		try {
			uriString = req.buildSignedUrl();
			is = HttpUtils.openStream(uriString, getSession().getUserAgent());

			// XMLReaderFactory picks its parser class from this system property, and the setting
			// applies to the whole process.
			System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");

			RootElement trackList = new RootElement("response");

			Element track = trackList.getChild("sender");

			track.setEndTextElementListener(new SenderElementListener(this));

			XMLReader r = XMLReaderFactory.createXMLReader();
			r.setContentHandler(trackList.getContentHandler());

			r.parse(new InputSource(is));

		} catch (Exception e) {
			ex = e;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException doNothing) {
				}
			}
		}

		if (TextUtils.isEmpty(sender)) {

			String s = "GcmGetInfoTask:: result=empty, exception=[" + (null != ex ? ex.getLocalizedMessage() : null) + "]";
			analytics.trackBackgroundEvent("GCM", "GCM Error", s);
		}

		return sender;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchServiceAddress();
	}
}
