/*
 * Runs one share request for a post draft in the background and reports the outcome to the post
 * fragment. onPreExecute shows progress and sets up an HTTP session and, when a session exists, a
 * request profiler. doInBackground fills in codec and title, builds a signed request carrying the
 * selected networks and either a title or the song's scrobble data, posts it, and parses the reply
 * into a PostAccountState. On any exception the result is null and a ShareRetryRunnable is posted
 * to the fragment. onPostExecute hides progress, passes the result to checkShareResult and, when
 * that returns false, records analytics for each counted network.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.os.RemoteException;
import android.text.TextUtils;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.oauth.OAuthTokenFetcher;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.ApiRequestProfiler;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ScrobbleEvent;
import com.pelvazo.common.twapi.ScrobbleQueue;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.parser.LoginResponseParser;
import com.pelvazo.common.twapi.parser.ProviderError;
import com.pelvazo.common.twapi.task.UploadImageTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.crash.CrashReporter;
import com.pelvazo.lyricplayer.android.service.IPlayerService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

final class PostShareTask extends ApiAsyncTask<PostDraft, Object, PostAccountState> {

    /**
     * Set from the first execute argument in doInBackground; ShareRetryRunnable reads its
     * networks, and onPostExecute reads its networks, body, image path and image id.
     */
    PostDraft shareParams;

    /**
     * Null when the protocol has no session, so every profiling step below first checks it for
     * null.
     */
    private ApiRequestProfiler responseLog;

    /**
     * A new HTTP session from the protocol for each run, used for the token fetch and for the post
     * itself.
     */
    private OAuthTokenFetcher httpClient;

    final PostFragment fragment;

    public PostShareTask(final PostFragment fragment, final PelvaZoProtocol protocol) {
        super(protocol);
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // Progress stays visible until onPostExecute or onCancelled hides it.
        this.fragment.showProgress(true);
        // The protocol is read from the host activity, which this cast requires to be a
        // MainTabbedActivity.
        final PelvaZoProtocol protocol = ((MainTabbedActivity) this.fragment.getActivity()).getProtocol();
        this.httpClient = protocol.newHttpSession();
        if (protocol.hasSession()) {
            this.responseLog = new ApiRequestProfiler(protocol.getSession());
        }
    }

    @Override
    protected final PostAccountState doInBackground(PostDraft... params) {
        // Created up front so the invalid-user branch can return it holding only an error message.
        PostAccountState out = new PostAccountState(this.fragment);

        // Only the first draft passed to execute is used.
        this.shareParams = params[0];

        // The flag is cleared after the call, so fetchAccessToken runs once per discarded draft.
        if (this.shareParams.retrying) {
            this.httpClient.fetchAccessToken(this.getSession().getUuid(), null, null, null);
            this.shareParams.retrying = false;
        }

        // An empty codec is filled in by detection on the fragment's song, which the scrobble
        // event built next carries.
        if (!StringUtils.isNotEmpty(this.fragment.song.codec)) {
            this.fragment.song.codec = this.fragment.song.detectCodec();
        }

        final ScrobbleEvent scrobble = new ScrobbleEvent(this.fragment.song, this.fragment.song.duration,
                ScrobbleEvent.getSourceName(this.fragment.song), -1);
        // A name recorded for an already-sent scrobble of this song wins; the player service is
        // asked only when this finds none.
        String playlistName = ScrobbleQueue.findAlreadySent(this.fragment.getActivity(), scrobble);

        final IPlayerService playerService = this.fragment.getMusicService();

        // getting playlist name
        if (playerService != null && TextUtils.isEmpty(playlistName)) {
            try {
                // The service's playlist name is used only when the fragment's song is the one the
                // player reports as current.
                if (this.fragment.song.equals(playerService.getStatus().toSong())) {

                    playlistName = playerService.getPlaylistName();
                }
            } catch (RemoteException ex) {
                // ok to ignore
            }
        }

        if (TextUtils.isEmpty(this.shareParams.title) && !TextUtils.isEmpty(playlistName)) {
            // when no custom title, default to playlist Name
            this.shareParams.title = playlistName;
        }

        // With an invalid user id nothing is posted and no scrobble is marked; the caller gets a
        // state with only errorMessage set.
        if (!this.getSession().getUserAccount().getUserId().isValid()) {
            out.errorMessage = "Invalid user";
        } else {

            final SignedRequest request = this.createRequest();

            request.addParam("uuid", this.getSession().getUuid());

            // set selected networks
            for (String network : this.shareParams.networks) {
                // Each selected network becomes a parameter named after it with the value true, so
                // a draft with two networks adds two such parameters.
                request.addParam(network, "true");
            }

            request.addParam("locale", AndroidUtils.getLocaleString());

            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // An uploaded image id is sent as the image parameter, plus a feature form field that
            // tells a photo upload apart from lyric art; any upload feature other than PHOTO
            // counts as lyric art.
            if (!TextUtils.isEmpty(this.shareParams.twobbleId)) {
                request.addParam("image", this.shareParams.twobbleId);
                if (this.shareParams.uploadFeature == UploadImageTask.UploadImageFeature.PHOTO) {
                    nvps.add(new BasicNameValuePair("feature", "photo"));
                } else {
                    nvps.add(new BasicNameValuePair("feature", "lyric_art"));
                }
            }

            // A title is sent as twobble_id; without one, the request carries the device time and
            // the song's scrobble fields as array parameters instead.
            if (!TextUtils.isEmpty(this.shareParams.title)) {
                request.addParam("twobble_id", this.shareParams.title);
            } else {

                final Calendar deviceTimeCal = Calendar.getInstance();
                deviceTimeCal.set(Calendar.ZONE_OFFSET, 0);
                // Whole seconds from the calendar after its zone offset field is zeroed; the same
                // value is sent again as array field e.
                final long deviceTime = deviceTimeCal.getTimeInMillis() / 1000;
                nvps.add(new BasicNameValuePair("device_time", String.valueOf(deviceTime)));

                nvps.add(PostFragment.buildArrayParam("a", this.shareParams.song.artist));
                nvps.add(PostFragment.buildArrayParam("t", this.shareParams.song.title));
                // Both l and p carry the duration in whole seconds, e.g. a duration of 215000 ms
                // gives 215 for each.
                nvps.add(PostFragment.buildArrayParam("l", String.valueOf(this.shareParams.song.duration / 1000)));
                nvps.add(PostFragment.buildArrayParam("p", String.valueOf(this.shareParams.song.duration / 1000)));
                nvps.add(PostFragment.buildArrayParam("u", this.getSession().getUuid()));
                nvps.add(PostFragment.buildArrayParam("d", this.getSession().getDeviceId()));
                // Source label, checked in this order: a streamed song gives shoutcast, else the
                // low flag gives local, else the file-type flag gives youtube, otherwise unknown.
                nvps.add(PostFragment.buildArrayParam("s", this.shareParams.song.isStreamed() ? "shoutcast" : Song
                        .hasLowFlag(this.shareParams.song.flags) ? "local" : Song
                                .isFileType(this.shareParams.song.flags) ? "youtube" : "unknown"));
                nvps.add(PostFragment.buildArrayParam("v", "1"));
                nvps.add(PostFragment.buildArrayParam("e", String.valueOf(deviceTimeCal.getTimeInMillis() / 1000)));
            }

            if (!TextUtils.isEmpty(this.shareParams.body)) {
                nvps.add(PostFragment.buildArrayParam("c", this.shareParams.body));
            }
            // The image path also becomes the scrobble's extra, set before markSent is called in
            // the finally block.
            if (!TextUtils.isEmpty(this.shareParams.imagePath)) {
                nvps.add(PostFragment.buildArrayParam("ll", this.shareParams.imagePath));
                scrobble.extra = this.shareParams.imagePath;
            }

            // Form parameters are attached before buildSignedUrl is called, and only when at least
            // one exists.
            if (!nvps.isEmpty()) {
                request.setParams(nvps);
            }

            final String fullUrl = request.buildSignedUrl();

            final HttpPost httpPost = HttpUtils.createPost(fullUrl, this.httpClient, nvps);
            InputStream response = null;
            try {
                // do logging if turned on
                if (this.responseLog != null) {
                    this.responseLog.beginRequest(fullUrl, nvps);
                    this.responseLog.markRequestStart();
                }

                // bail if cancelled
                if (isCancelled()) {
                    // Returning null here still runs the finally block, so the scrobble is marked
                    // sent; for a cancelled task AsyncTask calls onCancelled instead of
                    // onPostExecute.
                    return null;
                }

                response = HttpUtils.postStream(fullUrl, nvps, httpPost, this.getSession().getUserAgent());

                if (this.responseLog != null) {
                    this.responseLog.markResponseStart();
                    this.responseLog.markDownloadStart();

                    // With profiling on, the body is read in full to log it, then replaced by a
                    // UTF-8 byte stream so the parser still receives the whole reply.
                    final String message = StringUtils.readStream(response);
                    response = new ByteArrayInputStream(message.getBytes("utf-8"));

                    this.responseLog.logResponse(message.getBytes());
                    this.responseLog.markParseStart();
                }

                final LoginResponseParser parser = new LoginResponseParser();
                final boolean parseOk = parser.parse(response);
                if (!parseOk) {
                    out.errorMessage = "Response parsing error has occured";
                } else {
                    // The share id falls back from the parsed id to the fragment's shareId and
                    // then to the draft title; it stays empty only when all three are empty.
                    out.shareId = parser.getTwobbleId();
                    if (TextUtils.isEmpty(out.shareId)) {
                        out.shareId = this.fragment.shareId;
                    }
                    if (TextUtils.isEmpty(out.shareId)) {
                        out.shareId = this.shareParams.title;
                    }
                    scrobble.scrobbleId = out.shareId;

                    // The share id becomes the player's playlist name only for the song now
                    // playing, and this happens before the error code is checked.
                    if (playerService != null && !TextUtils.isEmpty(out.shareId)) {
                        // set the playlist name if this is the current song.
                        if (this.fragment.song.equals(playerService.getStatus().toSong())) {

                            playerService.setPlaylistName(out.shareId);
                        }
                    }

                    final String errorCode = parser.getErrorCode();
                    // An error code leaves success false, so repeat is not turned on and
                    // providerErrors and pendingNetworks are not filled in.
                    if (!TextUtils.isEmpty(errorCode)) {
                        out.errorCode = errorCode;
                    } else {// don't do if failed

                        if (playerService != null
                                && playerService.getStatus().toSong().equals(this.fragment.song)) {
                            playerService.setRepeat(true); // turn on repeat
                        }

                        out.success = true;

                        final Map<String, ProviderError> accountsByNetwork = parser.getProviderErrors();
                        // providerErrors stays null unless the parser reports at least one, which
                        // is why onPostExecute tests it for null before containsKey.
                        if (accountsByNetwork != null && !accountsByNetwork.isEmpty()) {
                            out.providerErrors = accountsByNetwork;
                        }
                        out.pendingNetworks = parser.getUnauthorizedProviders();
                    }
                }
            } catch (Exception ex) {
                // report and retry
                CrashReporter.report(ex);
                // Any exception, including a RemoteException from the player service, ends with a
                // null result and a retry posted to the fragment, which calls shareToNetworks
                // again with the same networks.
                final Runnable retry = new ShareRetryRunnable(this);
                this.fragment.postRunnable(retry);
                out = null;
            } finally {
                // Runs on every path inside the try, including cancel, parse failure and
                // exceptions, so each request attempt marks the scrobble sent.
                ScrobbleQueue.markSent(this.fragment.getActivity(), scrobble);
                // Profiling is closed out only when a response stream exists and closes without an
                // IOException.
                if (response != null) {
                    try {
                        response.close();
                        if (this.responseLog != null) {
                            this.responseLog.markParseEnd();
                            this.responseLog.endRequest();
                        }
                    } catch (IOException ex) {
                        // drop
                    }
                }
            }
        }

        return out;
    }

    @Override
    protected final void onPostExecute(PostAccountState accountRegistered) {
        if (!this.isCancelled()) {
            this.fragment.showProgress(false);

            // Analytics run only when checkShareResult returns false for a non-null result; a null
            // result from the exception path is still handed to checkShareResult. For networks
            // pelvazo and facebook with no image, pelvazo is skipped and facebook is tracked as
            // share_facebook.
            if (!this.fragment.checkShareResult(accountRegistered, this.shareParams) && accountRegistered != null) {

                // success - track share count
                for (String network : this.shareParams.networks) {
                    // Networks reported as unauthorized or with a provider error are not counted.
                    // "pelvazo" counts only when it is the sole selected network.
                    if (accountRegistered.pendingNetworks.contains(network)
                            || (accountRegistered.providerErrors != null && accountRegistered.providerErrors
                                    .containsKey(network))
                            || ("pelvazo".equals(network) && this.shareParams.networks.size() > 1)) {
                        // skip failed networks, and pelvazo unless it is the only network
                        continue;
                    }
                    String eventCategory = null;
                    // An attached image selects the lyric categories. Any network other than
                    // pelvazo or Facebook is counted as Twitter.
                    if (TextUtils.isEmpty(this.shareParams.imagePath)) {
                        if (network.equals("pelvazo")) {
                            eventCategory = "share_pelvazo";
                        } else if (network.equals(SocialProvider.FACEBOOK.getValue())) {
                            eventCategory = "share_facebook";
                        } else {
                            eventCategory = "share_twitter";
                        }
                    } else {
                        if (network.equals("pelvazo")) {
                            eventCategory = "share_lyrics_pelvazo";
                        } else if (network.equals(SocialProvider.FACEBOOK.getValue())) {
                            eventCategory = "share_lyrics_facebook";
                        } else {
                            eventCategory = "share_lyrics_twitter";
                        }
                    }

                    this.fragment.trackEvent(eventCategory);

                    // Custom metrics 5 and 3 are set for every counted network; 4, 7 and 1 are set
                    // only when there is a body, an image id or a share id.
                    PelvaZoAnalytics analytics = this.fragment.getAnalytics();
                    analytics.setCustomMetric(5, 1L);
                    analytics.setCustomMetric(3, 1L);

                    if (!TextUtils.isEmpty(this.shareParams.body)) {
                        analytics.setCustomMetric(4, 1L);
                    }
                    if (!TextUtils.isEmpty(this.shareParams.twobbleId)) {
                        analytics.setCustomMetric(7, 1L);
                    }
                    if (!TextUtils.isEmpty(accountRegistered.shareId)) {
                        analytics.setCustomMetric(1, 1L);
                    }
                }
            }
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // onPostExecute does not run for a cancelled task, so progress is hidden here.
        this.fragment.showProgress(false);
    }

    @Override
    protected final String getAnalyticsName() {
        // The request URL constant also serves as the name this task reports under for analytics.
        return ApiUrls.gigyaSocializeUrl;
    }
}
