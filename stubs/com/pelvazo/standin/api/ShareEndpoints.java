/*
 * Stand-in for the app's API server: lyric art's stock images, the pictures uploaded for shares,
 * posting a share (to the user's page and, through the social sign-in service, to the networks
 * linked to it) and the Tumblr settings the app registers for a user.
 */
package com.pelvazo.standin.api;

import com.pelvazo.common.twapi.ApiUrls;

/**
 * Answered from the stand-in's stock images and uploads (Shares) and what users did (Social,
 * Feeds), each reply in the form the app's reader for it takes: StockImageListParser (lyricArt.php),
 * UploadImageTask's JSON (uploadImage.php), LoginResponseParser (gigyaSocialize),
 * CredentialsParser (tumblrSettings.php).
 */
final class ShareEndpoints implements Area {

	static final int OAUTH_REQUIRED = AccountEndpoints.OAUTH_REQUIRED;
	static final int MISSING_FIELD = AccountEndpoints.MISSING_FIELD;
	/** The stand-in's code for a share of an image that was never uploaded. */
	static final int UNKNOWN_IMAGE = 1520;

	/** The networks a share can be sent on through the social sign-in service. */
	private static final String[] SOCIAL_NETWORKS = { "facebook", "twitter" };

	@Override
	public void register(ApiStandIn server) {
		server.add(ApiUrls.lyricArtUrl, this::lyricArt);
		server.add(stockImageUrl(), this::stockImage);
		server.add(ApiUrls.uploadImageUrl, this::uploadImage);
		server.add(ApiUrls.gigyaSocializeUrl, this::gigyaSocialize);
		server.add(ApiUrls.tumblrSettingsUrl, this::tumblrSettings);
	}

	/**
	 * lyricArt.php: the stock images, each an art element with its thumbnail (thumbmail_url, as the
	 * parser names it) and the picture (art_url), each with its width and height.
	 */
	private Reply lyricArt(Request request, Store store) {
		Xml xml = new Xml("response").attr("success", "true");
		for (Shares.StockImage image : store.shares().stockImages()) {
			xml.open("art");
			xml.open("thumbmail_url").attr("width", image.thumbnail.width).attr("height", image.thumbnail.height)
					.text(stockImageUrl() + "?f=" + image.thumbnail.name).close();
			xml.open("art_url").attr("width", image.original.width).attr("height", image.original.height)
					.text(stockImageUrl() + "?f=" + image.original.name).close();
			xml.close();
		}
		return Reply.xml(xml);
	}

	/** lyricArtImage.php?f=..: a stock image or thumbnail. */
	private Reply stockImage(Request request, Store store) {
		Shares.Picture picture = store.shares().stockPicture(request.param("f"));
		return picture != null ? Reply.bytes(200, picture.type, picture.data) : Reply.text(404, "no such image");
	}

	/**
	 * uploadImage.php?domain=shares&feature=..&format=json with a multipart body whose part "file"
	 * is the picture: kept until a share names it; {"response":{"identifier":"shares:.."}}.
	 */
	private Reply uploadImage(Request request, Store store) {
		byte[] data = ProfileEndpoints.multipartFile(request, "file");
		if (data == null || data.length == 0) {
			return Reply.json(Json.obj("error", Json.obj("code", MISSING_FIELD, "message", "no file")));
		}
		String uuid = request.oauthUser() != null ? request.oauthUser() : request.param("tu");
		Shares.Upload upload = store.shares().addUpload(uuid, request.param("feature"), data);
		return Reply.json(Json.obj("response", Json.obj("identifier", upload.id)));
	}

	/**
	 * gigyaSocialize (PostShareTask): a share by the user whose access token signed the request,
	 * of the song a[0] (artist) and t[0] (title), with the comment c[0] and the uploaded picture
	 * image=..; twobble_id=.. names a share made before (sent again to more networks). The share
	 * goes on the user's page; the networks asked for (facebook=true, twitter=true) are reached
	 * through the social sign-in service, to which no one here has linked an account, so each comes
	 * back as not authorized. Reply: response/twobble@id and a network element per network.
	 */
	private Reply gigyaSocialize(Request request, Store store) {
		String uuid = request.oauthUser();
		if (uuid == null) {
			return Reply.error(OAUTH_REQUIRED, "log in to share");
		}
		Social.Play play;
		String shareId = request.param("twobble_id");
		if (shareId != null) {
			play = store.social().play(shareId);
			if (play == null) {
				return Reply.error(SocialEndpoints.UNKNOWN_ITEM, "no such item");
			}
		} else {
			String artist = request.param("a[0]");
			String title = request.param("t[0]");
			if (artist == null || title == null) {
				return Reply.error(MISSING_FIELD, "artist and title are required");
			}
			Shares.Upload upload = null;
			if (request.param("image") != null) {
				upload = store.shares().upload(request.param("image"));
				if (upload == null) {
					return Reply.error(UNKNOWN_IMAGE, "no such image");
				}
			}
			Store.Song song;
			synchronized (store) {
				song = store.song(artist, title);
				if (song == null) {
					song = store.addSong(title, artist, null);
				}
			}
			play = store.social().addPlay(uuid, song.id, "share", true, request.param("c[0]"));
			if (upload != null) {
				store.feeds().addPhoto(play.historyId, upload.picture.type, upload.picture.data);
			}
		}
		Xml xml = new Xml("response").attr("success", "true");
		xml.open("twobble").attr("id", play.historyId).close();
		for (String network : SOCIAL_NETWORKS) {
			if ("true".equals(request.param(network))) {
				xml.open(network).attr("auth", "false").close();
			}
		}
		return Reply.xml(xml);
	}

	/**
	 * tumblrSettings.php?token=..&secret=..&userid=..&uuid=..: keeps the Tumblr access token and
	 * secret, and the blog (userid), of the user whose access token signed the request; what is not
	 * sent stays. Reply: response/{token, secret, userid}.
	 */
	private Reply tumblrSettings(Request request, Store store) {
		String uuid = request.oauthUser();
		if (uuid == null) {
			return Reply.error(OAUTH_REQUIRED, "log in first");
		}
		Shares.TumblrSettings settings;
		synchronized (store.shares()) {
			settings = store.shares().tumblrSettings(uuid);
			if (request.param("token") != null && request.param("secret") != null) {
				settings.token = request.param("token");
				settings.secret = request.param("secret");
			}
			if (request.param("userid") != null) {
				settings.blog = request.param("userid");
			}
		}
		return Reply.xml(new Xml("response").attr("success", "true").leaf("token", settings.token)
				.leaf("secret", settings.secret).leaf("userid", settings.blog));
	}

	/** The stock pictures' URL as the app loads it (the stand-in's base in front once it runs). */
	private static String stockImageUrl() {
		return ApiUrls.apiBaseUrl + "lyricArtImage.php";
	}
}
