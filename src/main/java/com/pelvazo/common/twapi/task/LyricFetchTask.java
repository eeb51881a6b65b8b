/*
 * Builds the lyric lookup for one track by overriding XmlNetworkTask's hooks. It sends a GET to
 * the lyric URL whose parameters come from the TrackInfo given at construction plus the session's
 * uuid. A LyricParser produces the Lyric for the callback.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.twapi.model.TrackInfo;
import com.pelvazo.common.twapi.parser.LyricParser;

public final class LyricFetchTask extends XmlNetworkTask<Lyric>
{
	private TrackInfo trackInfo;
	
	public LyricFetchTask(TrackInfo ti, ResultCallback<Lyric> callback, PelvaZoProtocol protocol)
	{
		super(callback, protocol);
		this.trackInfo = ti;
	}
	
	@Override
	protected final void configureParams(SignedRequest sr) 
	{
		String user = getSession().getUuid();
		// The user parameter is omitted, not sent empty, when the session has no uuid.
		if (StringUtils.isNotEmpty(user))
		{
			sr.addParam("user", user);
		}
		// Track fields are added exactly as TrackInfo returns them, with no emptiness check.
		sr.addParam("artist", trackInfo.getArtist());
		sr.addParam("title", trackInfo.getTitle());
		sr.addParam("album", trackInfo.getAlbum());
		sr.addParam("device", trackInfo.getDevice());
		sr.addParam("ver", trackInfo.getVersion());
		sr.addParam("lang", trackInfo.getLangCode());
		// location is only sent when both coordinates are set
		if (trackInfo.getLatitude() != 0.0f && trackInfo.getLongitude() != 0.0f)
		{
			// A value of exactly 0.0 on either axis counts as unset, so latitude 0.0 with
			// longitude 13.4 sends neither value.
			sr.addParam("lat", String.valueOf(trackInfo.getLatitude()));
			sr.addParam("long", String.valueOf(trackInfo.getLongitude()));
		}
	}
	
	@Override
	protected final REQUEST_TYPE getRequestType()
	{
		return REQUEST_TYPE.GET;
	}

	@Override
	protected final String getMethodName()
	{
		return ApiUrls.getLyricUrl;
	}

	@Override
	protected final ResultParser<Lyric> createParser()
	{
		return new LyricParser();
	}
}
