/*
 * Central client object that holds the API and consumer OAuth tokens, the device id, the app
 * version and a UserAccount. It builds signed request URLs and OAuth HTTP sessions from these
 * values. Sign-in state lives in the account's integer verification status: authenticate, reset
 * and onTempUuidReceived change that status and then tell registered StateListeners through
 * onSuccess or onFailure. Package classes can synchronize on the same monitor through getLock. An
 * optional ProfileLogWriter and a HistoryListener are kept for callers such as ScrobbleUploader.
 */
package com.pelvazo.common.twapi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.oauth.ContextTokenStorage;
import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.oauth.OAuthTokenFetcher;
import com.pelvazo.common.oauth.TokenStorage;

import java.util.ArrayList;

public final class PelvaZoProtocol {
    private final OAuthToken apiToken;
    private final OAuthToken consumerToken;
    private final String deviceId;
    private final String version;
    /**
     * Plain list with no synchronization. Listeners are notified in the order they were added, and
     * a listener added twice is called twice.
     */
    private ArrayList<StateListener> listeners = new ArrayList<StateListener>();
    private TokenStorage storage;
    private UserAccount account;
    private ProfileLogWriter session;
    private HistoryListener callback;
    private String userAgent;
    /**
     * Monitor that reset holds while clearing the account and the stored token. getLock hands the
     * same object to package classes.
     */
    private Object lock;

    public PelvaZoProtocol(
            OAuthToken apiToken,
            OAuthToken consumerToken,
            String id,
            String v,
            UserAccount acct,
            Context context,
            HistoryListener cb
           ) {
        this.apiToken = apiToken;
        this.consumerToken = consumerToken;
        deviceId = id;
        version = v;
        account = acct;
        callback = cb;
        // Created once here, and every fetcher returned by newHttpSession is built on this same
        // storage object.
        storage = new ContextTokenStorage(context);
        lock = new Object();
    }

    public final void addListener(StateListener l) {
        listeners.add(l);
    }

    public final boolean hasSession() {
        return session != null;
    }

    /** Returns protocol with session logging enabled or disabled. */
    public final PelvaZoProtocol setSessionEnabled(boolean enabled) {
        // Enabling always replaces any existing writer with a fresh one stamped with the current
        // time. Returning this lets the call be chained.
        if (enabled) {
            session = new ProfileLogWriter(System.currentTimeMillis());
        } else {
            session = null;
        }
        return this;
    }

    public final void authenticate(String email, String password, String fullname, boolean verified, Runnable doNext) {
        if (email != null || (password.length() != 0)) {
            // doNext is passed to UserInfoRequest and is not run here on this branch.
            new UserInfoRequest(this, account, email, password, fullname, verified, doNext).execute(new Void[0]);
        } else {
            account.setVerificationStatus(2); // failed validation
            // Listeners receive onFailure before doNext runs.
            notifyFailed();
            if (doNext != null)
                doNext.run();
        }
    }

    public final void reset() {
        synchronized(lock) {
            account.clear();
            // A new fetcher is created only to clear the token held in the shared storage.
            newHttpSession().clearToken();
        }

        for (StateListener l : listeners) {
        }

        // fall back to the temporary sign-up if there is one
        if(!TextUtils.isEmpty(account.getTempId()))
        {
            account.setVerificationStatus(8); // temporary sign-up
            notifyVerified();
        }
    }

    public final String getAvatarUrl(String uuid, AvatarSize size) {
        final SignedRequest signedRequest = newSignedRequest(ApiUrls.getProfilePicUrl);
        signedRequest.addParam("uuid",uuid);
        // The size parameter is optional here. getArtistImageUrl below calls getName without a
        // null check, so it needs a non-null size.
        if(size!=null)signedRequest.addParam("size", size.getName());
        return signedRequest.buildSignedUrl();
    }
    
    public final String getNotificationSettingsUrl(String lang) {
        final SignedRequest signedRequest = newSignedRequest(ApiUrls.notificationSettingsUrl);
        signedRequest.addParam("deviceID",deviceId);
        signedRequest.addParam("lang",lang);
        final int sdkInt = Build.VERSION.SDK_INT;
        // The SDK level is sent as a number, so the result depends on the device that builds the
        // URL.
        signedRequest.addParam("osVer",sdkInt);
        return signedRequest.buildSignedUrl();
    }
    
    public final String getArtistImageUrl(String artist, AvatarSize size) {
        final SignedRequest signedRequest = newSignedRequest(ApiUrls.getArtistImageUrl);
        signedRequest.addParam("artist",artist);
        signedRequest.addParam("size", size.getName());
        return signedRequest.buildSignedUrl();
    }

    final Object getLock() {
        return lock;
    }

    /** Returns the user uuid or null. */
    public final String getUuid() {
        return account.getEffectiveUuid();
    }

    /** Returns the current user account for this user. */
    public final UserAccount getUserAccount() {
        return account;
    }

    /** Returns an OAuth HTTP session if the account is verified, else null. */
    public final OAuthTokenFetcher getVerifiedSession() {
        // Null unless the status is 1 or 6. ScrobbleUploader passes this value straight into
        // HttpUtils.createPost, so unverified uploads go without a session.
        return account.isVerified() ? newHttpSession() : null;
    }

    /** Returns a new OAuth HTTP session. */
    public final OAuthTokenFetcher newHttpSession() {
        return new OAuthTokenFetcher(storage, consumerToken, getUserAgent());
    }

    /** Session writer for profiling the interaction with TWAPI. */
    public final ProfileLogWriter getSession() {
        return session;
    }

    /** Gets the PelvaZo API key for this protocol. */
    public final String getApiKey() {
        return apiToken.getKey();
    }

    /** Gets the PelvaZo API secret for this protocol. */
    public final String getApiSecret() {
        return apiToken.getSecret();
    }

    /** Returns the device id or null. */
    public final String getDeviceId() {
        return deviceId;
    }

    /** Returns the callback or null. */
    public final HistoryListener getCallback() {
        return callback;
    }

    /** Returns a new, unsigned `SignedRequest`. */
    public final SignedRequest newSignedRequest(String url) {
        // The tu parameter is the temporary id when the status is 8 and the permanent uuid
        // otherwise. SignedRequest strips the twtemp~ prefix from it.
        return new SignedRequest(account.getEffectiveUuid(), apiToken.getKey(), apiToken.getSecret(), url);
    }

    public final String getUserAgent() {
        // Built on first use and cached afterwards. For example, device d1 and version 3.0 give
        // MediaPlayer/d1/3.0 before HttpUtils.buildUserAgent wraps it.
        if (userAgent == null) {
            final StringBuilder ua = new StringBuilder()
            .append("MediaPlayer").append('/')
            .append(deviceId).append('/')
            .append(version);
            userAgent = HttpUtils.buildUserAgent(ua.toString());
        }
        return userAgent;
    }

    /** Returns the current app version. */
    public final String getVersion() {
        return version;
    }

    /** Returns true if the user is not signed in. */
    public final boolean isAnonymous() {
        // Any non-empty temporary id makes the user non-anonymous whatever the status. Otherwise
        // only statuses 1, 4 and 6 count as signed in. Because isVerified accepts only 1 and 6,
        // status 4 is neither anonymous nor verified.
        if (!TextUtils.isEmpty(account.getTempId())) {
            return false;
        } else {
            int status = account.getVerificationStatus();
            return status != 1 &&
                    status != 4 &&
                    status != 6;
        }
    }

    /** Stores a temporary uuid received from the server. */
    public final void onTempUuidReceived(String uuid) {
        StringBuilder sb = new StringBuilder();
        sb.append("PelvaZoProtocol::onReceivedTempUuid: [").append(uuid).append("]");
        // A null or empty uuid is ignored, leaving both the temporary id and the status unchanged.
        if (!TextUtils.isEmpty(uuid)) {
            sb = new StringBuilder();
            sb.append("PelvaZoProtocol::onReceivedTempUuid: was[").append(account.getTempId()).append("] new[").append(uuid).append("]");
            account.setTempId(uuid);

            int status = account.getVerificationStatus();
            // The temporary id is stored in every case. Statuses 1 and 4 keep their value, while
            // any other status is replaced by 8 and listeners get onSuccess.
            if(status != 1 &&
                    status != 4) {
                // we need to be sure that the last validation wasn't true
                account.setVerificationStatus(8); // temporary sign-up
                notifyVerified();
            }
        }
    }

    final void notifyVerified() {
        // Listeners run synchronously on the calling thread, in the order they were added.
        for (StateListener l : listeners) {
            l.onSuccess();
        }
    }

    final void notifyFailed() {
        for (StateListener l : listeners) {
            l.onFailure();
        }
    }
}
