/*
 * Uploads a song's timed lyrics with a POST call. configureParams turns each non-blank line into
 * "[mm:ss.hh]text", adds the song details, the language and, when the user is signed in, the user,
 * and sends the joined text as the TUNELYRICS form value. VersionParser turns the reply into an
 * IntPair.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongLyrics;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.UserAccount;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.IntPair;
import com.pelvazo.common.twapi.model.LyricLine;
import com.pelvazo.common.twapi.parser.VersionParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class UploadLyricsTask extends
		XmlNetworkTask<IntPair> {

	private SongLyrics lyrics;
	
	public UploadLyricsTask(
			ResultCallback<IntPair> resultCallback,
			PelvaZoProtocol session, SongLyrics lyrics) {
		super(resultCallback, session);
		this.lyrics = lyrics;
	}

	@Override
	protected final ResultParser<IntPair> createParser() {
		return new VersionParser();
	}

	@Override
	protected final void configureParams(SignedRequest request) {
		// This local lyrics hides the field of the same name, so the field is reached through
		// this.lyrics below.
		List<LyricLine> lyrics = this.lyrics.getLines();
		int lineCount = lyrics.size();
		String lyricStr = "";
		
		for(int i = 0; i < lineCount; i++)
		{
			LyricLine line = lyrics.get(i);
			// Lines whose text is null or only whitespace are skipped, so a list of blank lines
			// sends an empty TUNELYRICS value.
			if(line.getText() != null && line.getText().trim().length() > 0)
			{
				// Times are in milliseconds: 83456 gives min 1, sec 23456/1000 = 23 and hundredths
				// 456/10 = 45, written as [01:23.45].
				String min = String.valueOf((int)(line.getTime()/1000/60));
				String sec = String.valueOf((int)((line.getTime() % (1000*60))/1000));
				String hun = String.valueOf((int)((line.getTime() % (1000*60)) % 1000)/10);
				// Padding only adds zeros, so 100 minutes stays "100" and is not cut to two
				// digits.
				while(min.length() < 2)
					min = "0" + min;
				while(sec.length() < 2)
					sec = "0" + sec;
				while(hun.length() < 2)
					hun = "0" + hun;
				
				String tStr = min + ":" + sec + "." + hun;
				
				// Each line ends with CR LF.
				lyricStr += "[" + tStr + "]" + line.getText() + "\r\n";
			}
		}
		Song song = this.lyrics.getSong();
		request.addParam("artist", song.artist);
		request.addParam("title", song.title);
		if (song.album != null) {
			request.addParam("album", song.album);
		}
		
		if (song.info != null && song.info.trim().length() > 0) {
			request.addParam("videoId", song.info);
		}
		// vidSrc is sent even when no videoId is added.
		request.addParam("vidSrc", "youtube");

		String lang = this.lyrics.getSourceText();
		if (lang != null && lang.trim().length() > 0)
		{
			request.addParam("lang", lang);
		}
		UserAccount account = getSession().getUserAccount();
		if (account.isAuthenticated()) {
			String uuid = account.getEffectiveUuid();
			request.addParam("tu", uuid);
			request.addParam("user", uuid);
		}
		
		// The lyric text goes in a separate name-value list handed to setParams, apart from the
		// values added with addParam.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TUNELYRICS", lyricStr));
		
		request.setParams(params);
	}

	@Override
	protected final String getMethodName() {
		return ApiUrls.setLyricUrl;
	}

	@Override
	protected final REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.POST;
	}



}
