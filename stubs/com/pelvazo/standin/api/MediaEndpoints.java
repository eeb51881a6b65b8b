/*
 * Stand-in for the app's API server and 7digital's API: a song's music videos, the video charts
 * and hot playlists, 7digital's track search and 30-second preview clips, the app's store
 * endpoints, the album art service, and the play history the app uploads its played songs to.
 */
package com.pelvazo.standin.api;

import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.partner.sevendigital.TrackApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Each reply in the form the app's reader for it takes: VideoFeedParser (getYouTubeVideo:
 * response/video), YouTubeSearchParser (the XML feeds on the lyrics host: results/song for an
 * artist's top 50, results/item for a hot playlist, results/results for the top 50),
 * TrackSearchParser and PreviewUrlParser (7digital), ScrobbleUploader's JSON (setPlayHistory),
 * GetFromNetworkOperation's image body (getAlbumArtImg; 404 is "no art").
 */
final class MediaEndpoints implements Area {

	static final int MISSING_FIELD = AccountEndpoints.MISSING_FIELD;
	/** A preview clip is 30 seconds of MPEG-1 layer III frames (128 kbit/s, 44.1 kHz: 26 ms each). */
	static final int CLIP_SECONDS = 30;

	@Override
	public void register(ApiStandIn server) {
		server.add(ApiUrls.getYouTubeVideoUrl, this::getYouTubeVideo);
		server.add(ApiUrls.getTop50VideoUrl, this::getTop50Video);
		server.add(ApiUrls.lyricsBaseUrl + "getArtistTop50XML", this::artistTop50Xml);
		server.add(ApiUrls.lyricsBaseUrl + "getHotPlaylistsXML", this::hotPlaylistXml);
		server.add(ApiUrls.getTop50VideoXmlUrl, this::top50Xml);
		server.add(TrackApi.trackApiUrl + "search", this::trackSearch);
		server.add(TrackApi.trackApiUrl + "preview", this::trackPreview);
		server.addPrefix(TrackApi.previewClipsUrl, this::previewClip);
		server.add(ApiUrls.getAlbumsUrl, this::storeAlbums);
		server.add(ApiUrls.getAllSongsUrl, this::storeSongs);
		server.add(ApiUrls.getSongUrl, this::storeSong);
		server.add(ApiUrls.setPlayHistoryUrl, this::setPlayHistory);
		server.add(ApiUrls.getAlbumArtUrl, this::getAlbumArtImg);
		// no artist has a picture here
		server.add(ApiUrls.getArtistImageUrl, (request, store) -> Reply.text(404, "no artist picture"));
		server.addPrefix(THUMBNAIL_URL, this::thumbnail);
	}

	// ---------- videos ----------

	/** getYouTubeVideo?artist=..&title=..&max=..: the song's videos (an artist's without a title). */
	private Reply getYouTubeVideo(Request request, Store store) {
		List<Media.Video> videos = store.media().searchVideos(request.param("artist"), request.param("title"));
		return Reply.xml(videoFeed(videos, intParam(request, "max", 10)));
	}

	/** getTop50Video.php: the top 50 videos, in the same form. */
	private Reply getTop50Video(Request request, Store store) {
		return Reply.xml(videoFeed(store.media().top50(null), 50));
	}

	private static Xml videoFeed(List<Media.Video> videos, int max) {
		Xml xml = new Xml("response").attr("success", "true");
		for (int i = 0; i < videos.size() && (max <= 0 || i < max); i++) {
			Media.Video video = videos.get(i);
			xml.open("video");
			xml.leaf("title", video.title).leaf("video_id", video.id).leaf("thumbnail", thumbnail(video))
					.leaf("views", video.views).leaf("rating", video.rating).leaf("seconds", video.seconds)
					.leaf("search_artist", video.artist).leaf("search_title", video.songTitle);
			xml.close();
		}
		return xml;
	}

	/** getArtistTop50XML?artist=..&video=true: the artist's charted videos, results/song. */
	private Reply artistTop50Xml(Request request, Store store) {
		return Reply.xml(feedXml(store.media().top50(request.param("artist")), "song", "artist"));
	}

	/** getHotPlaylistsXML?playlistId=..&video=true: a hot playlist's videos, results/item. */
	private Reply hotPlaylistXml(Request request, Store store) {
		return Reply.xml(feedXml(store.media().playlist(request.param("playlistId")), "item", "artist"));
	}

	/** getTop50VideoXML.php?min=..&max=..&days=..&country=..: the top 50, results/results. */
	private Reply top50Xml(Request request, Store store) {
		return Reply.xml(feedXml(store.media().top50(null), "results", "searchArtist"));
	}

	private static Xml feedXml(List<Media.Video> videos, String item, String artistTag) {
		Xml xml = new Xml("results");
		for (Media.Video video : videos) {
			xml.open(item);
			xml.leaf("title", video.title).leaf("video_id", video.id).leaf("thumbnail", thumbnail(video))
					.leaf("views", video.views).leaf("rating", video.rating).leaf("seconds", video.seconds)
					.leaf(artistTag, video.artist).leaf("searchTitle", video.songTitle);
			xml.close();
		}
		return xml;
	}

	/** The made-up host of the videos' thumbnails. */
	static final String THUMBNAIL_URL = "http://img.video.example/vi/";

	private static String thumbnail(Media.Video video) {
		return ApiStandIn.rewrite(THUMBNAIL_URL, ApiStandIn.baseUrl()) + video.id + "/default.jpg";
	}

	/** vi/<video id>/default.jpg: a thumbnail (the first lyric art stock thumbnail stands in for all). */
	private Reply thumbnail(Request request, Store store) {
		List<Shares.StockImage> images = store.shares().stockImages();
		if (images.isEmpty()) {
			return Reply.text(404, "no thumbnail");
		}
		return Reply.bytes(200, images.get(0).thumbnail.type, images.get(0).thumbnail.data);
	}

	// ---------- 7digital ----------

	/**
	 * track/search?q=..&oauth_consumer_key=..&pageSize=..: the tracks matching every word,
	 * response/searchResults/searchResult/track with its title, artist/name and release.
	 */
	private Reply trackSearch(Request request, Store store) {
		Xml xml = new Xml("response").attr("status", "ok").open("searchResults");
		List<Media.Track> tracks = store.media().searchTracks(request.param("q"));
		xml.leaf("page", 1).leaf("pageSize", intParam(request, "pageSize", 10)).leaf("totalItems", tracks.size());
		for (Media.Track track : tracks) {
			xml.open("searchResult").leaf("type", "track");
			xml.open("track").attr("id", track.id).leaf("title", track.title);
			xml.open("artist").leaf("name", track.artist).close();
			xml.open("release").leaf("title", track.release).close();
			xml.close().close();
		}
		return Reply.xml(xml.close());
	}

	/** track/preview?trackId=..&redirect=false: response/url, the clip's address. */
	private Reply trackPreview(Request request, Store store) {
		Media.Track track = store.media().track(request.param("trackId"));
		if (track == null || !track.preview) {
			return Reply.xml(new Xml("response").attr("status", "error").open("error").attr("code", 2001)
					.leaf("errorMessage", "Track not found"));
		}
		return Reply.xml(new Xml("response").attr("status", "ok").leaf("url", clipUrl(track)));
	}

	static String clipUrl(Media.Track track) {
		return ApiStandIn.rewrite(TrackApi.previewClipsUrl, ApiStandIn.baseUrl()) + track.id + ".clip.mp3";
	}

	/** clips/34/<track id>.clip.mp3: 30 seconds of audio. */
	private Reply previewClip(Request request, Store store) {
		String name = request.path().substring(request.path().lastIndexOf('/') + 1);
		Media.Track track = store.media().track(name.replace(".clip.mp3", ""));
		if (track == null || !track.preview) {
			return Reply.text(404, "no such clip");
		}
		return Reply.bytes(200, "audio/mpeg", silentFrames(CLIP_SECONDS * 1000 / 26));
	}

	/** MPEG-1 layer III frames at 128 kbit/s and 44.1 kHz, no padding (417 bytes), silent. */
	static byte[] silentFrames(int count) {
		byte[] data = new byte[417 * count];
		for (int i = 0; i < count; i++) {
			data[i * 417] = (byte) 0xff;
			data[i * 417 + 1] = (byte) 0xfb;
			data[i * 417 + 2] = (byte) 0x90;
		}
		return data;
	}

	// ---------- the app's store ----------

	/** store/getAlbums: the albums of the catalogue's songs, response/album. */
	private Reply storeAlbums(Request request, Store store) {
		Xml xml = new Xml("response").attr("success", "true");
		List<String> seen = new ArrayList<String>();
		for (Store.Song song : store.songs()) {
			if (!seen.contains(song.artist + "\t" + song.album)) {
				seen.add(song.artist + "\t" + song.album);
				xml.open("album").attr("id", "a" + song.id).leaf("title", song.album).leaf("artist", song.artist).close();
			}
		}
		return Reply.xml(xml);
	}

	/** store/getAllSongs?album=..: the songs (of an album), response/song. */
	private Reply storeSongs(Request request, Store store) {
		Xml xml = new Xml("response").attr("success", "true");
		for (Store.Song song : store.songs()) {
			if (request.param("album") == null || request.param("album").equals(song.album)) {
				storeSong(xml, song);
			}
		}
		return Reply.xml(xml);
	}

	/** store/getSong?id=..: one song. */
	private Reply storeSong(Request request, Store store) {
		Store.Song song = store.song(request.param("id"));
		if (song == null) {
			return Reply.error(MISSING_FIELD, "no such song");
		}
		return Reply.xml(storeSong(new Xml("response").attr("success", "true"), song));
	}

	private static Xml storeSong(Xml xml, Store.Song song) {
		return xml.open("song").attr("id", song.id).leaf("title", song.title).leaf("artist", song.artist)
				.leaf("album", song.album).leaf("duration", song.durationMs / 1000).close();
	}

	// ---------- album art ----------

	/**
	 * getAlbumArtImg?artist=..&album=..&song=..&size=..&udi=false: the album's cover (without an
	 * album, that of the song's album, or the artist's first), one picture for every size; 404 when
	 * there is none.
	 */
	private Reply getAlbumArtImg(Request request, Store store) {
		String album = request.param("album");
		if ((album == null || album.isEmpty()) && request.param("song") != null) {
			Store.Song song = store.song(request.param("artist"), request.param("song"));
			album = song != null ? song.album : null;
		}
		Media.Cover cover = store.media().cover(request.param("artist"), album);
		if (cover == null) {
			return Reply.text(404, "no album art");
		}
		return Reply.bytes(200, cover.type, cover.data);
	}

	// ---------- play history ----------

	/**
	 * setPlayHistory (ScrobbleUploader): a form of indexed fields, a[i] artist, t[i] title, p[i]
	 * when, s[i] source; the user is the one whose access token signed it, or u[i] with
	 * anonymous=true. Each play goes in the user's history (a new song for one not known yet);
	 * reply {"response":{"@success":"true","details":{"play":[{"@index":i,"@status":"success",
	 * "@id":history id}]}}}.
	 */
	private Reply setPlayHistory(Request request, Store store) {
		List<Json> plays = new ArrayList<Json>();
		for (int i = 0; request.has("a[" + i + "]") || request.has("t[" + i + "]"); i++) {
			String uuid = request.oauthUser() != null ? request.oauthUser() : request.param("u[" + i + "]");
			String artist = request.param("a[" + i + "]");
			String title = request.param("t[" + i + "]");
			if (uuid == null || uuid.isEmpty() || store.user(uuid) == null || title == null || title.isEmpty()) {
				plays.add(Json.obj("@index", i, "@status", "failed"));
				continue;
			}
			Store.Song song = store.song(artist, title);
			if (song == null) {
				song = store.addSong(title, artist, request.param("lo[" + i + "]"));
			}
			Social.Play play = store.social().addPlay(uuid, song.id, "", false, null);
			plays.add(Json.obj("@index", i, "@status", "success", "@id", play.historyId));
		}
		if (plays.isEmpty()) {
			return Reply.json(Json.obj("response", Json.obj("@success", "false", "error", "no plays")));
		}
		return Reply.json(Json.obj("response", Json.obj("@success", "true", "details", Json.obj("play", plays))));
	}

	private static int intParam(Request request, String name, int fallback) {
		try {
			return Integer.parseInt(request.param(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
