/*
 * Stand-in for the app's API server: the account endpoints (OAuth access token, user data,
 * create / log in / edit account, screen name check, temporary user id, paid user).
 */
package com.pelvazo.standin.api;

import com.pelvazo.common.twapi.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Each reply in the form that the app's parser for it reads: the access token as a form-encoded
 * body (OAuthTokenFetcher), the others as XML (UserInfoRequest, ResponseParser, AvailableParser,
 * GetStringTask's and PaidUserTask's parsers).
 */
final class AccountEndpoints implements Area {

	/** The app's own codes (ApiErrorCode). */
	static final int OAUTH_REQUIRED = 1008;
	static final int OAUTH_INVALID_TOKEN = 1028;
	static final int CREATE_ACCOUNT_EXISTING_EMAIL = 1506;
	static final int PROFILE_UUID_INVALID = 1700;
	/** The stand-in's codes for errors the app reports with its generic message. */
	static final int MISSING_FIELD = 1500;
	static final int HANDLE_TAKEN = 1507;
	static final int NOT_AVAILABLE = 1599;

	@Override
	public void register(ApiStandIn server) {
		server.add(ApiUrls.oauthAccessTokenUrl, this::accessToken);
		server.add(ApiUrls.getUserDataUrl, this::getUserData);
		server.add(ApiUrls.addEditUserUrl, this::addEditUser);
		server.add(ApiUrls.checkHandleUrl, this::checkHandle);
		server.add(ApiUrls.getNewUniqueUserIdUrl, this::getNewUniqueUserId);
		server.add(ApiUrls.adServiceUrl, this::adService);
	}

	/**
	 * OAuth access token exchange (OAuthTokenFetcher, oauth.ApiRequest): signed with the consumer
	 * key and no token; form fields x_auth_username / x_auth_password (e-mail log-in) or tw_uuid (a
	 * known user). Reply: oauth_token=..&oauth_token_secret=..&tw_needsinfo=..&tw_profile_url=..;
	 * a wrong password, an unknown user or a bad signature get 401, which the app reads as denied.
	 */
	private Reply accessToken(Request request, Store store) {
		if (!request.oauthConsumerSigned()) {
			return Reply.text(401, "bad consumer signature");
		}
		Store.User user;
		String uuid = request.param("tw_uuid");
		if (uuid != null) {
			user = store.user(uuid);
		} else {
			user = store.userByEmail(request.param("x_auth_username"));
			String password = request.param("x_auth_password");
			if (user != null && (password == null || !password.equals(user.password))) {
				user = null;
			}
		}
		if (user == null) {
			return Reply.text(401, "invalid credentials");
		}
		Store.Token token = store.newToken(user.uuid);
		// the app reads the values as they stand, without decoding
		return Reply.text(200, "oauth_token=" + token.token + "&oauth_token_secret=" + token.secret
				+ "&tw_needsinfo=" + user.needsInfo
				+ "&tw_profile_url=" + ApiStandIn.rewrite(ApiUrls.profileShareUrl, "http://" + request.host()) + user.uuid);
	}

	/**
	 * getUserData.php?email=.. or idList=uuid,uuid..: response/users/user/user/{id, handle,
	 * name_full, auth_level, gender, birth_date}; no user found gives an empty users element.
	 */
	private Reply getUserData(Request request, Store store) {
		List<Store.User> found = new ArrayList<Store.User>();
		String idList = request.param("idList");
		if (idList != null) {
			for (String id : idList.split(",")) {
				Store.User user = store.user(id.trim());
				if (user != null) {
					found.add(user);
				}
			}
		} else if (request.param("email") != null) {
			Store.User user = store.userByEmail(request.param("email"));
			if (user != null) {
				found.add(user);
			}
		} else {
			return Reply.error(MISSING_FIELD, "email or idList required");
		}
		boolean info = "true".equals(request.param("getUserInfo"));
		Xml xml = new Xml("response").attr("success", "true").open("users");
		for (Store.User user : found) {
			xml.open("user").open("user").leaf("id", user.uuid).leaf("handle", user.handle);
			if (info) {
				xml.leaf("name_full", user.fullName).leaf("auth_level", "1").leaf("gender", user.gender)
						.leaf("birth_date", user.birthDate);
			}
			xml.close().close();
		}
		return Reply.xml(xml);
	}

	/**
	 * addEditUser.php (AccountTask): email + pass creates the account (or logs in to it with the
	 * same password); edit=true with uuid changes handle / email / location of the user whose
	 * access token signed the request; gigya=true needs the social login service, which the
	 * stand-in does not have. Reply: {@code <response success="true">UUID</response>}, or an error.
	 */
	private Reply addEditUser(Request request, Store store) {
		if ("true".equals(request.param("gigya"))) {
			return Reply.error(NOT_AVAILABLE, "social login is not available");
		}
		if ("true".equals(request.param("edit"))) {
			return editUser(request, store);
		}
		String email = request.param("email");
		String password = request.param("pass");
		if (isEmpty(email) || isEmpty(password)) {
			return Reply.error(MISSING_FIELD, "email and password are required");
		}
		synchronized (store) {
			Store.User user = store.userByEmail(email);
			if (user != null && !password.equals(user.password)) {
				return Reply.error(CREATE_ACCOUNT_EXISTING_EMAIL, "an account with this e-mail exists");
			}
			if (user == null) {
				user = store.createUser(email, password);
			}
			return success(user);
		}
	}

	private Reply editUser(Request request, Store store) {
		if (request.oauthTokenInvalid()) {
			return Reply.error(OAUTH_INVALID_TOKEN, "invalid access token");
		}
		if (request.oauthUser() == null) {
			return Reply.error(OAUTH_REQUIRED, "log in first");
		}
		String uuid = request.param("uuid");
		if (uuid != null && !uuid.equals(request.oauthUser())) {
			return Reply.error(PROFILE_UUID_INVALID, "not your account");
		}
		synchronized (store) {
			Store.User user = store.user(request.oauthUser());
			if (user == null) {
				return Reply.error(PROFILE_UUID_INVALID, "no such user");
			}
			String handle = request.param("handle");
			String email = request.param("email");
			if (handle != null && !store.isHandleFree(handle, user.uuid)) {
				return Reply.error(HANDLE_TAKEN, "screen name is taken");
			}
			if (email != null && store.userByEmail(email) != null && store.userByEmail(email) != user) {
				return Reply.error(CREATE_ACCOUNT_EXISTING_EMAIL, "an account with this e-mail exists");
			}
			if (handle != null) {
				user.handle = handle.trim();
				user.needsInfo = false;
			}
			if (email != null) {
				user.email = email.trim();
			}
			if (request.param("location") != null) {
				user.location = request.param("location");
			}
			return success(user);
		}
	}

	/** checkHandle.php?handle=..: {@code <response><available>true|false</available></response>}. */
	private Reply checkHandle(Request request, Store store) {
		String handle = request.param("handle");
		if (isEmpty(handle)) {
			return Reply.error(MISSING_FIELD, "handle is required");
		}
		String asker = request.oauthUser() != null ? request.oauthUser() : request.param("tu");
		return Reply.xml(new Xml("response").leaf("available", store.isHandleFree(handle, asker)));
	}

	/** getNewUniqueUserId: {@code <response success="true">twtemp~UUID</response>}. */
	private Reply getNewUniqueUserId(Request request, Store store) {
		return Reply.xml(new Xml("response").attr("success", "true").text(store.newTempId()));
	}

	/** adService?uuid=..&ver=..: {@code <response><paid_user>true|false</paid_user></response>}. */
	private Reply adService(Request request, Store store) {
		Store.User user = store.user(request.param("uuid"));
		return Reply.xml(new Xml("response").leaf("paid_user", user != null && user.paid));
	}

	private static Reply success(Store.User user) {
		return Reply.xml(new Xml("response").attr("success", "true").text(user.uuid));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
