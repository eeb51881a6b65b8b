/*
 * Stand-in for Tumblr, which the app reaches directly (its xAuth access token and its API v2: the
 * user's blogs and photo posts), answered from the stand-in's own Tumblr accounts.
 */
package com.pelvazo.standin.api;

import com.pelvazo.common.twapi.ApiUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The access token URL takes an xAuth login signed with the app's consumer key (OAuthCredentials)
 * and answers a form-encoded token and secret; the API answers JSON with a meta status, as Tumblr
 * does, to requests signed with such a token (UserInfoTask, PhotoPostTask).
 */
final class TumblrEndpoints implements Area {

	@Override
	public void register(ApiStandIn server) {
		server.add(ApiUrls.tumblrAccessTokenUrl, this::accessToken);
		server.add(ApiUrls.tumblrApiBaseUrl + "user/info", this::userInfo);
		server.addPrefix(ApiUrls.tumblrApiBaseUrl + "blog/", this::blogPost);
	}

	/**
	 * oauth/access_token with x_auth_username, x_auth_password, x_auth_mode=client_auth: a new
	 * token for the account, "oauth_token=..&oauth_token_secret=.."; 401 for a wrong e-mail or
	 * password or a request not signed by a known consumer.
	 */
	private Reply accessToken(Request request, Store store) {
		if (!request.oauthConsumerSigned()) {
			return Reply.text(401, "oauth_problem=signature_invalid");
		}
		Shares.TumblrAccount account = store.shares().tumblrAccount(request.param("x_auth_username"));
		if (account == null || !account.password.equals(request.param("x_auth_password"))
				|| !"client_auth".equals(request.param("x_auth_mode"))) {
			return Reply.text(401, "Invalid xAuth credentials.");
		}
		String[] token = store.shares().newTumblrToken(account.email, hex(), hex());
		return Reply.bytes(200, "application/x-www-form-urlencoded",
				("oauth_token=" + token[0] + "&oauth_token_secret=" + token[1]).getBytes());
	}

	/** user/info: the account of the token and its blogs (response.user.blogs[].name). */
	private Reply userInfo(Request request, Store store) {
		Shares.TumblrAccount account = authorized(request, store);
		if (account == null) {
			return notAuthorized();
		}
		List<Json> blogs = new ArrayList<Json>();
		for (String blog : account.blogs) {
			blogs.add(Json.obj("name", blog, "url", "http://" + blog + ".tumblr.com/", "primary", blogs.isEmpty()));
		}
		return Reply.json(Json.obj("meta", Json.obj("status", 200, "msg", "OK"),
				"response", Json.obj("user", Json.obj("name", account.name, "blogs", blogs))));
	}

	/**
	 * blog/NAME.tumblr.com/post with type=photo, source (the picture's URL), caption, link and tags
	 * (separated by commas): the post, on a blog of the token's account; 201 with its id.
	 */
	private Reply blogPost(Request request, Store store) {
		String rest = request.path().substring(ApiStandIn.key(ApiUrls.tumblrApiBaseUrl + "blog/").length());
		if (!rest.endsWith("/post") || !"POST".equals(request.method())) {
			return Reply.json(Json.obj("meta", Json.obj("status", 404, "msg", "Not Found")));
		}
		String blog = rest.substring(0, rest.length() - "/post".length());
		if (blog.endsWith(".tumblr.com")) {
			blog = blog.substring(0, blog.length() - ".tumblr.com".length());
		}
		Shares.TumblrAccount account = authorized(request, store);
		if (account == null || !account.blogs.contains(blog)) {
			return notAuthorized();
		}
		String type = request.param("type");
		if (!"photo".equals(type) || request.param("source") == null) {
			return Reply.bytes(400, "application/json; charset=utf-8", Json.obj("meta", Json.obj("status", 400, "msg", "Bad Request"),
					"response", Json.obj("errors", Arrays.asList("Posting a photo needs a source"))).toString().getBytes());
		}
		String tags = request.param("tags");
		Shares.TumblrPost post = store.shares().addTumblrPost(blog, type, request.param("source"), request.param("caption"),
				request.param("link"), tags != null ? Arrays.asList(tags.split(",")) : new ArrayList<String>());
		System.err.println("API stand-in: tumblr " + blog + " " + type + " post " + post.id + " of " + post.source + " tagged " + post.tags);
		return Reply.bytes(201, "application/json; charset=utf-8",
				Json.obj("meta", Json.obj("status", 201, "msg", "Created"), "response", Json.obj("id", post.id)).toString().getBytes());
	}

	/** The account whose token signed the request, or null. */
	private static Shares.TumblrAccount authorized(Request request, Store store) {
		if (request.oauthParams() == null) {
			return null;
		}
		String token = request.oauthParams().get("oauth_token");
		String secret = store.shares().tumblrTokenSecret(token);
		if (secret == null || !Signatures.signedWith(request, store, secret)) {
			return null;
		}
		return store.shares().tumblrAccountOfToken(token);
	}

	private static Reply notAuthorized() {
		return Reply.bytes(401, "application/json; charset=utf-8",
				Json.obj("meta", Json.obj("status", 401, "msg", "Not Authorized"), "response", Json.arr(new ArrayList<Object>())).toString().getBytes());
	}

	private static String hex() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
