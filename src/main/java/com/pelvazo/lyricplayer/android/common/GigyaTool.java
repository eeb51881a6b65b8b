/*
 * Wraps Gigya social-login calls: fetching user info, logging in with a provider, setting the site
 * UID and deleting the account. Each request method calls the listener's onSuccess before sending
 * and passes a response object (GigyaStatusCallback, LoginCallback, SetUidCallback or
 * GigyaDeleteCallback) that later reports the outcome; readIdentities turns a user-info response
 * into an IdentityStore.
 */
package com.pelvazo.lyricplayer.android.common;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.gigya.Identity;
import com.pelvazo.common.gigya.IdentityStore;

public final class GigyaTool {

	public static void fetchUserInfo(com.gigya.socialize.android.GSAPI session, final LoginListener callback) throws NullPointerException {
		if (session == null || callback == null) {
			throw new NullPointerException();
		}
		// onSuccess runs before the request is sent, so it fires whether or not the server later
		// returns an error.
		callback.onSuccess();
		final GSObject params = new GSObject();
		// includeAllIdentities asks for the identities array that readIdentities walks.
		params.put("includeAllIdentities", "true");
		params.put("format", "json");
		session.sendRequest("socialize.getUserInfo", params, new GigyaStatusCallback(callback, session), null);
	}

	public static void loginWithProvider(com.gigya.socialize.android.GSAPI session, String provider, final LoginResultListener callback) {

		final GSObject params = new GSObject();

		if (callback != null) {
			callback.onSuccess();
		}

		final LoginCallback resultCallback = new LoginCallback(callback, session, provider);
		try {
			params.put("provider", provider);
			// Only the Facebook provider gets the app id and extra permission list; other
			// providers send just the provider name and the force flag.
			if (SocialProvider.FACEBOOK.getValue().equals(provider)) {
				params.put("facebookAppId", "YOUR_FACEBOOK_APP_ID");
				params.put("facebookExtraPermissions", "publish_actions,email,offline_access,publish_stream");
			}

			params.put("x_force_authentication", "true");

			// Any exception while building or sending the request is reported through onError with
			// code -1 and the provider name in the message.
			session.login(params, resultCallback, null);
		} catch (Exception e) {
			callback.onError(-1, "can not send login request to [" + provider + "]!", e);
		}
	}

	static IdentityStore readIdentities(com.gigya.socialize.GSResponse aRes, IdentityStore out) throws GSKeyNotFoundException {
		final GSArray arr = aRes.getArray("identities");
		GSObject gsObject;
		Identity ident;
		// getBool throws GSKeyNotFoundException when isSiteUID is absent, which the method
		// declares; a missing UID falls back to an empty string.
		out.setLoaded(aRes.getBool("isSiteUID"));
		out.setUid(aRes.getString("UID", ""));
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				gsObject = arr.getObject(i);
				ident = new Identity();
				try {
					// Identities with an expired session or any missing permissions are skipped;
					// if either key is absent its lookup throws, the catch ignores it and the
					// identity is kept.
					if ("true".equals(gsObject.getString("isExpiredSession"))) {
						continue;
					}
				} catch (Exception e) {
				}
				try {
					if (StringUtils.isNotEmpty(gsObject.getString("missingPermissions"))) {
						continue;
					}
				} catch (Exception e) {
				}
				// Each optional field is read in its own try so one absent key leaves only that
				// field unset; the token tries thumbnailURL first and photoURL second.
				try {
					ident.setUid(gsObject.getString("nickname"));
				} catch (Exception e) {
				}
				try {
					ident.setToken(gsObject.getString("thumbnailURL"));
				} catch (Exception e) {
					try {
						ident.setToken(gsObject.getString("photoURL"));
					} catch (Exception e2) {
					}
				}
				try {
					ident.setEmail(gsObject.getString("firstName"));
				} catch (Exception e) {
				}
				try {
					ident.setAvatarUrl(gsObject.getString("lastName"));
				} catch (Exception e) {
				}
				// provider is read outside any try, so an identity without it throws out of the
				// method and no store is returned.
				ident.setNickname(gsObject.getString("provider"));
				out.addIdentity(ident);
			}
		}
		return out;
	}

	public static void setUid(com.gigya.socialize.android.GSAPI session, String uid, final UidListener<Object> callback) throws NullPointerException {
		if (session == null || callback == null || uid == null) {
			throw new NullPointerException();
		}
		callback.onSuccess();
		final GSObject params = new GSObject();
		// The given uid is sent as siteUID; the result arrives through SetUidCallback.
		params.put("siteUID", uid);
		session.sendRequest("socialize.setUID", params, new SetUidCallback(callback, session), null);
	}

	public static void deleteAccount(com.gigya.socialize.android.GSAPI session, final UidListener<Boolean> callback) {
		if (session == null) {
			throw new NullPointerException();
		}
		callback.onSuccess();
		session.sendRequest("socialize.deleteAccount", new GSObject(), new GigyaDeleteCallback(callback, session), null);
	}

}
