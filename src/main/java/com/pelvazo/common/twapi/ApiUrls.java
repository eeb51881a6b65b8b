/*
 * Holds the server addresses the client talks to, as public static mutable strings. Most endpoints
 * are built by concatenating a base field during class initialization, which runs top to bottom. A
 * base must therefore be declared above any field that uses it, and reassigning a base at runtime
 * leaves fields already built from it unchanged. Some entries end in a question mark, an equals
 * sign or a slash so a caller can append to them. A few are format strings with positional
 * placeholders.
 */
package com.pelvazo.common.twapi;

/**
 * API endpoint URLs.
 */
public class ApiUrls {

	// Base urls
	public static String apiBaseUrl = "https://api.musicapp.example/smp/v2/";
	/**
	 * Base for the profile popup, the secured test, editPlayHistory and the request and access
	 * token endpoints. Reassigning it later reaches none of them, because they are concatenated
	 * once at class load.
	 */
	public static String secureApiBaseUrl = "https://api.musicapp.example/smp/v2/";
	/**
	 * Only getAlbumArtUrl is built on this host, so album art and artist images come from
	 * different bases.
	 */
	public static String imageCdnBaseUrl = "http://imgcdn.musicapp.example/smp/v2/";
	/**
	 * Prefix of the three lyric-service entries near the end. Those entries reference it qualified
	 * by class name, but they still read it only once, at initialization.
	 */
	public static String lyricsBaseUrl = "http://lyrics.musicapp.example/pelvazo/services/";
	
	// SMP V2
	public static String songboxUrl = apiBaseUrl + "songbox.php";
	/**
	 * Written out in full instead of derived from a base field, so changing apiBaseUrl does not
	 * move it.
	 */
	public static String shareUrl = "http://www.musicapp.example/t/";
	/**
	 * These three store endpoints spell out the whole address rather than concatenating
	 * apiBaseUrl, so they keep this host even if the base is reassigned.
	 */
	public static String getAlbumsUrl = "http://api.musicapp.example/smp/v2/store/getAlbums";
	public static String getAllSongsUrl = "http://api.musicapp.example/smp/v2/store/getAllSongs";
	public static String getSongUrl = "http://api.musicapp.example/smp/v2/store/getSong";
	/**
	 * Ends in a question mark, so a caller appends the query string directly. Prefixing another
	 * question mark would break the query.
	 */
	public static String searchUrl = apiBaseUrl + "search.php?";
	public static String getLocalUrl = apiBaseUrl + "getLocal.php?";
	public static String getCountriesUrl = apiBaseUrl + "getCountries.php";
	public static String followingUrl = apiBaseUrl + "following.php";
	public static String profilePopupUrl = secureApiBaseUrl + "profilePopup.php";
	public static String userProfileUrl = apiBaseUrl + "userProfile.php";
	public static String addEditProfileUrl = apiBaseUrl + "addEditProfile.php";
	/**
	 * Built on the image host rather than apiBaseUrl, unlike getArtistImageUrl just below.
	 */
	public static String getAlbumArtUrl = imageCdnBaseUrl + "getAlbumArtImg";
	public static String getArtistImageUrl = apiBaseUrl + "getArtistImg";
	/**
	 * Authorize is built on apiBaseUrl, while the request and access token endpoints further down
	 * use secureApiBaseUrl.
	 */
	public static String oauthAuthorizeUrl = apiBaseUrl + "oauth/authorize";
	public static String getTopGenresUrl = apiBaseUrl + "shoutcast/getTopGenres.php";
	public static String getSupportedLanguagesUrl = apiBaseUrl + "getSupportedLanguages.php";
	public static String setLyricUrl = apiBaseUrl + "setLyric";
	public static String submitErrorUrl = apiBaseUrl + "submitError.php";
	public static String getYouTubeVideoUrl = apiBaseUrl + "getYouTubeVideo";
	public static String getTop50VideoUrl = apiBaseUrl + "getTop50Video.php";
	public static String searchUsersUrl = apiBaseUrl + "search_users.php";
	public static String coordToLocationUrl = apiBaseUrl + "coord2location.php";
	public static String getLocationsUrl = apiBaseUrl + "getLocations.php";
	public static String modulesUrl = apiBaseUrl + "modules.php";
	public static String catSearchUrl = apiBaseUrl + "catSearch.php";
	public static String adServiceUrl = apiBaseUrl + "adService";
	
	// Community
	public static String defaultFlagUrl = "http://www.musicapp.example/wiki/images/wImages/community-flags/countries/united-states.jpg";
	/**
	 * Ends in an open uuid parameter, and whatever string is appended becomes its value as is.
	 * Nothing here encodes it.
	 */
	public static String communityPurchaseUrl = "http://www.musicapp.example/wiki/community-android/community-purchase?uuid=";
	
	// User
	public static String addEditUserUrl = apiBaseUrl + "addEditUser.php";
	public static String getSystemMessagesUrl = apiBaseUrl + "getSystemMessages.php";
	public static String mobileVersionCheckUrl = apiBaseUrl + "mobileVersionCheck.php";
	
	/**
	 * Some paths carry a .php suffix and some do not. Each string is the literal path, so adding
	 * or dropping the suffix names a different endpoint.
	 */
	public static String getNewUniqueUserIdUrl = apiBaseUrl + "getNewUniqueUserId";
	
	public static String oauthSecuredTestUrl = secureApiBaseUrl + "oauth_secured_test.php";
	public static String getLyricUrl = apiBaseUrl + "getLyric";
	public static String flagLyricsUrl = apiBaseUrl + "flagLyrics.php";

    public static String getUserDataUrl = apiBaseUrl + "getUserData.php";
    
    public static String getUserThumbUrl = apiBaseUrl + "getUserThumb.php";
    public static String getProfilePicUrl = apiBaseUrl + "getProfilePic.php";

    public static String communityFreeMusicUrl = "http://www.musicapp.example/wiki/community-free-music";

    // Scrobbling
    public static String setPlayHistoryUrl = apiBaseUrl + "setPlayHistory";
	
	public static String communityMotoUrl = "http://www.musicapp.example/wiki/community-moto/community.php";
	public static String communityMotoAltUrl = "http://www.musicapp.example/wiki/community-moto/community.php";
	/**
	 * Ends in a question mark, so query parameters are appended directly after it.
	 */
	public static String napsterBuyTrackUrl = "http://www.musicapp.example/wiki/community-android/napster-buy-track.php?";

	public static String homeScreenUrl = apiBaseUrl + "homeScreen.php";
	public static String getUserPlaycountsUrl = apiBaseUrl + "getUserPlaycounts.php";
	public static String getUserSongsUrl = apiBaseUrl + "getUserSongs.php";
	
	public static String checkHandleUrl = apiBaseUrl + "checkHandle.php";
	public static String friendFinderUrl = apiBaseUrl + "friendFinder.php";
	public static String mergeUsersUrl = apiBaseUrl + "merge_users.php";
	
	public static String socialInviteUrl = apiBaseUrl + "socialInvite.php";
	public static String socialContactsUrl = apiBaseUrl + "socialContacts.php";
	public static String reShareUrl = apiBaseUrl + "reShare.php";
	public static String getUserTotalPlayCountsUrl = apiBaseUrl + "getUserTotalPlayCounts.php";
	
	// Social
	public static String editPlayHistoryUrl = secureApiBaseUrl + "editPlayHistory.php";
	public static String commentPlayHistoryUrl = apiBaseUrl + "commentPlayHistory.php";
    public static String uploadUserThumbUrl = apiBaseUrl + "uploadUserThumb.php";
    public static String allSongboxUrl = apiBaseUrl + "allSongbox.php";
    public static String activeSongboxUrl = apiBaseUrl + "activeSongbox.php";
    public static String eventFeedUrl = apiBaseUrl + "eventFeed.php";
    public static String getSocialActionsUrl = apiBaseUrl + "getSocialActions.php";
	
	/**
	 * Both token endpoints use the secure base, so they follow secureApiBaseUrl as it stood when
	 * the class was initialized.
	 */
	public static String oauthRequestTokenUrl = secureApiBaseUrl + "oauth/request_token.php";
	public static String oauthAccessTokenUrl = secureApiBaseUrl + "oauth/access_token.php";
	
	public static String flagSongPlayUrl = apiBaseUrl + "flagSongPlay.php";
	
	public static String eventNotifierUrl = apiBaseUrl + "eventNotifier.php";
	public static String getC2dmInfoUrl = apiBaseUrl + "getC2dmInfo.php";
	public static String pushSettingsUrl = apiBaseUrl + "pushSettings.php";
	public static String tumblrSettingsUrl = apiBaseUrl + "tumblrSettings.php";

	// Tumblr: its xAuth access token url and its API
	public static String tumblrAccessTokenUrl = "https://www.tumblr.com/oauth/access_token";
	public static String tumblrApiBaseUrl = "https://api.tumblr.com/v2/";
	
	// OTHER API
	public static String autocompleteUrl = apiBaseUrl + "autocomplete.php";
	public static String lyricArtUrl = apiBaseUrl + "lyricArt.php";
	
	// Facebook
	public static String facebookGraphUrl = "https://graph.facebook.com/";
	/**
	 * A path suffix that starts with a slash, not a full address. It has to be joined to other
	 * text before it can be requested.
	 */
	public static String facebookFeedPath = "/feed";
	
    public static String redirectUrl = "http://www.musicapp.example/redirect.aspx";
    
    // Gigya
    public static String gigyaSocializeUrl = apiBaseUrl + "gigyaSocialize";
    
    // Trends
    public static String trendingUrl = apiBaseUrl + "trending";
    public static String photoStreamUrl = apiBaseUrl + "photoStream.php";
	/**
	 * Ends in a slash, so an identifier is appended directly after it.
	 */
	public static String profileShareUrl = "http://www.musicapp.example/p/";

	public static String getLastGameUpdateUrl = apiBaseUrl + "getLastGameUpdate.php";
    public static String uploadImageUrl = apiBaseUrl + "uploadImage.php";
    
    // Lyric service
    public static String getTop50VideoXmlUrl = ApiUrls.lyricsBaseUrl + "getTop50VideoXML.php?min=1&max=50&youtube=false";
    /**
     * Format strings with a positional %1$s placeholder, filled through String.format. The
     * argument is inserted exactly as given, with no encoding applied here.
     */
    public static String getHotPlaylistsXmlFormat = ApiUrls.lyricsBaseUrl + "getHotPlaylistsXML?playlistId=%1$s&video=true";
    public static String getArtistTop50XmlFormat = ApiUrls.lyricsBaseUrl + "getArtistTop50XML?artist=%1$s&video=true";
    
    /**
     * The modules endpoints use their own fixed path on the API host rather than apiBaseUrl.
     */
    public static String notificationSettingsUrl = "http://api.musicapp.example/modules/notification_settings.php";
    public static String artistModuleUrl = "http://api.musicapp.example/modules/artist.php";

    /**
     * Hosts of their own: the A/B experiment weights (+ name + ".xml") and the Telstra music feed.
     */
    public static String experimentsUrl = "http://api.example/science/distributions/smpa/";
    public static String bigPondMusicFeedUrl = "http://portal.example/redirect?target=music-feed";

    /**
     * Install attribution: the ad networks told of the campaign an install came from.
     */
    public static String mobclixReceiverUrl = "http://track-m.mobclix.com/ads/receiver.php";
    public static String mkhojTrackerUrl = "http://ma.mkhoj.com/downloads/trackerV1";
}
