/*
 * Drains queued play events and posts them as one signed request to the play-history endpoint,
 * with per-event parameters keyed by index. It reads the JSON reply and copies the server id of
 * each accepted play back onto the matching event. ScrobbleQueue is then told whether the send
 * counts as a success. The cache file lock is taken after the events are fetched and released in
 * the finally block, after updateAfterSend. Because the method is static synchronized, only one
 * upload runs at a time within the process.
 */
package com.pelvazo.common.twapi;

import android.content.Context;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.http.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ScrobbleUploader {
	public static int defaultRetries = 5;

	/** Immediately uploads any scrobbles which may have been queued. */
	public static synchronized void uploadScrobbles(Context context, PelvaZoProtocol protocol, UserAccount account, String apiKey, String apiSecret, String versionName) {
		// Without a network connection nothing is taken from the queue and the method returns
		// silently.
		if (AndroidUtils.isNetworkConnected(context)) {
			ArrayList<ScrobbleEvent> events = ScrobbleQueue.takeRecordsForUpload(context);
			if (events != null && events.size() > 0) {
				// attempt to upload them
				FileLock lock = ScrobbleQueue.lockCacheFile(context);		
				boolean success = true;
				try {
					// This constructor signs with the effective uuid for a verified account and
					// with the temporary id otherwise.
					final SignedRequest signedRequest = new SignedRequest(account, apiKey, apiSecret, ApiUrls.setPlayHistoryUrl);
					// Add the api params
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.ZONE_OFFSET, 0);
					long nowGmtSeconds = cal.getTimeInMillis() / 1000;
					params.add(new BasicNameValuePair("device_time", String.valueOf(nowGmtSeconds)));
					// Each event adds keys such as a[0], t[0], and so on, while a second event
					// adds a[1], t[1]. The keys u, r, la, lo and ll appear only for some events.
					for (int i = 0; i < events.size(); i++) {
						ScrobbleEvent event = events.get(i);
						params.add(createIndexedParam("a", i, event.song.artist)); // artist
						params.add(createIndexedParam("t", i, event.song.title)); // track
						// Integer division truncates, so a duration of 215500 becomes 215.
						params.add(createIndexedParam("l", i, String.valueOf(event.song.duration / 1000))); // length
						params.add(createIndexedParam("p", i, String.valueOf(event.playedAt))); // unixtime
						// Verified users send no per-event uuid. They are identified through the
						// OAuth session that getVerifiedSession supplies below.
						if (!account.isVerified()) {
							params.add(createIndexedParam("u", i, account.getEffectiveUuid())); // uuid
						}
						params.add(createIndexedParam("d", i, versionName)); // version name
						params.add(createIndexedParam("s", i, event.mode));
						params.add(createIndexedParam("v", i, "1")); // version
						params.add(createIndexedParam("e", i, String.valueOf(event.startTime))); // start
						params.add(createIndexedParam("g", i, String.valueOf(event.song.tag))); // genre
						if ("youtube".equals(event.mode)) {
							params.add(createIndexedParam("r", i, event.song.path.replace("youtube://", ""))); // video url id 
						}
						if (StringUtils.isNotEmpty(event.artist)) {
							params.add(createIndexedParam("la", i, event.artist)); // alternate artist
						}
						if (StringUtils.isNotEmpty(event.album)) {
							params.add(createIndexedParam("lo", i, event.album)); // alternate album
						}
						params.add(createIndexedParam("f", i, String.valueOf(event.position)));
						// the song carries no creation date; the field goes out empty
						params.add(createIndexedParam("b", i, null));
						if (StringUtils.isNotEmpty(event.extra)) {
							params.add(createIndexedParam("ll", i, event.extra)); // extra information about the track
						}
						params.add(createIndexedParam("c", i, event.error)); // error
						params.add(createIndexedParam("lk", i, event.submitted ? "1" : "0"));
					}

					if (!account.isVerified()) {
						signedRequest.addParam("anonymous", "true");
					}
					signedRequest.addParam("locale", AndroidUtils.getLocaleString());
					signedRequest.addParam("json", "true");

					// The signature also covers these post values, which computeApiPass appends
					// after the API key. The list must be complete before buildSignedUrl and stay
					// unchanged, because the same list is then posted.
					signedRequest.setParams(params);

					String oauthUrl = signedRequest.buildSignedUrl();

					HttpPost httpSession = HttpUtils.createPost(oauthUrl, protocol.getVerifiedSession(), params);
					for(NameValuePair nvp : params) {
						StringBuilder b = new StringBuilder();
						b.append("ScrobbleUploader::doUpload: ").append(nvp.getName()).append(":").append(nvp.getValue());
					}
					if (httpSession != null){
						for(Header h : httpSession.getAllHeaders()) {
							StringBuilder b = new StringBuilder();
							b.append("ScrobbleUploader::doUpload: ").append(h.getName()).append(" : ").append(h.getValue());
						}
					}
					// send them
					HistoryListener callback = protocol.getCallback();
					if (callback != null) {
						// The start and finish callbacks bracket only postStream, not the signing
						// step or the parsing of the reply.
						callback.onRequestStarted(ApiUrls.setPlayHistoryUrl, System.currentTimeMillis());
					}
					InputStream jsonStream = HttpUtils.postStream(
							oauthUrl, 
							params, 
							httpSession, 
							protocol.getUserAgent());
					if (callback != null) {
						callback.onRequestFinished(ApiUrls.setPlayHistoryUrl, System.currentTimeMillis());
					}
					String jsonResp;
					try {
						jsonResp = StringUtils.readStream(jsonStream);
					} finally {
						// The stream is closed even if reading it throws.
						jsonStream.close();
					}
					try {
						JSONTokener tokenizer = new JSONTokener(jsonResp);
						Object value = tokenizer.nextValue();
						if (value instanceof JSONObject) {
							JSONObject key = (JSONObject) value; 
							// A reply without @success equal to "true" throws IOException, which
							// sets success to false so ScrobbleQueue treats the batch as failed.
							if(!key.getJSONObject("response").getString("@success").equals("true")) {
								throw new IOException("API did not accept history events:" + jsonResp);
							}
							// details.play may be either an array or a single object. The object
							// form is matched to the first event only.
							JSONArray playList = key.getJSONObject("response").getJSONObject("details").optJSONArray("play");
							if (playList == null) {
								JSONObject play = key.getJSONObject("response").getJSONObject("details").optJSONObject("play");
								ScrobbleEvent event = events.get(0);
								event.scrobbleId = parseTwobbleId(play);
								if (callback != null) {
									callback.onEventsAccepted(1);
								}
							} else {
								final int length = playList.length();

								// Results are matched by position, so play entry i sets the
								// scrobbleId of event i.
								for (int i = 0; i < length; i++) {
									JSONObject jo = playList.getJSONObject(i);
									ScrobbleEvent event = events.get(i);
									event.scrobbleId = parseTwobbleId(jo);
								}
								if (callback != null) {
									callback.onEventsAccepted(playList.length());
								}
							}
						} else {
							StringBuilder b = new StringBuilder();
							b.append("ScrobbleUploader::doUpload: value.cls=").append((value == null ? "" : value.getClass().getSimpleName()));
							b.append(" bad content[").append(jsonResp).append("]");
							throw new JSONException("Couldn't parse response");
						}
					} catch (JSONException e){
						// The rethrown exception carries the response body and is caught by the
						// outer JSONException handler, which leaves success true.
						JSONException nExp = new JSONException("Error parsing response: " + jsonResp);
						throw nExp;
					}
					StringBuilder sb = new StringBuilder();
					sb.append("ScrobbleUploader::triggerUpload: Uploaded ").append(events.size()).append(" events.");

				} catch (JSONException e) {
					// an unparseable response still counts as sent
				} catch (IOException e) {
					success = false;
				} finally {
					// update cache file
					ScrobbleQueue.updateAfterSend(context, events, success);
					ScrobbleQueue.unlock(lock);
				}
			}
		}
	}
	
	private static String parseTwobbleId(JSONObject osh) throws JSONException {
		String id = null;
		if ("success".equals(osh.getString("@status"))) {
			int index = osh.getInt("@index");
			id = osh.getString("@id");
			StringBuilder b = new StringBuilder();
			b.append("ScrobbleUploader::getTwobbleId: Found TWobble ID: ").append(id).append(" idx=").append(index);
		}
		return id;
	}


	/** Creates a name/value pair off of a given key and index. */
	private static NameValuePair createIndexedParam(String key, int index, String value) {
		// For example, key a, index 2 and value Queen produce a[2]=Queen, and a null value is sent
		// as an empty string.
		final String encodedKey = new StringBuilder().append(key).append("[").append(index).append("]").toString();
		final String encodedValue = value != null ? value : "";
		return new BasicNameValuePair(encodedKey, encodedValue);
	}
}
