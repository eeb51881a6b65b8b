/*
 * Builds a ListenerProfileInfo from a listener profile response by binding a listener to each
 * element path the parser reads. createResult supplies the ApiResult that holds the profile, and
 * the end listeners reach it through getData and fill it field by field as each element closes.
 * The list sections for top artists, shares and top songs get start and end listeners around their
 * items. The fields below give those listeners shared places to build lists and the current entry
 * between calls.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.discover.ListenerSong;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;

import java.util.ArrayList;

/**
 * XML parser for a listener profile.
 */
public final class ListenerProfileParser extends ResultParser
{
	/**
	 * Package-private scratch state for the listeners, which all receive this parser. Each field
	 * starts as null until a listener sets it.
	 */
	ArrayList<String> artistNames = null;
	ArrayList<ListenerSong> topSongs = null;
	ArrayList<SongboxListItemInfo> shareItems = null;
	ListenerSong currentSong = null;
	SongboxListItemInfo currentShare = null;

	@Override
	protected final Object createResult()
	{
		// Every end listener casts getData back to the profile created here.
		return new ApiResult<ListenerProfileInfo>(new ListenerProfileInfo());
	}

	@Override
	protected final void configureRoot(RootElement root)
	{
        // Paths are matched from the root, so only direct children with these names fire these
        // listeners, not same-named elements deeper in the tree.
        root.getChild("uuid").setEndTextElementListener(new ProfileUuidEndListener(this));

		root.getChild("handle").setEndTextElementListener(new ProfileNameListener(this));

		root.getChild("user_thumb").setEndTextElementListener(new ProfileDescriptionListener(this));

		root.getChild("profile_note").setEndTextElementListener(new ProfileSummaryListener(this));

		Element location = root.getChild("location");
		location.getChild("country").setEndTextElementListener(new ProfileStatsListener(this));
		location.getChild("country_name").setEndTextElementListener(new ProfileLocationListener(this));
		location.getChild("region").setEndTextElementListener(new ProfileRegionListener(this));
		
		location.getChild("city").setEndTextElementListener(new ProfileCountryListener(this));
		
		location.getChild("custom").setEndTextElementListener(new ProfileGenreListener(this));
		
		root.getChild("total_plays").setEndTextElementListener(new TotalPlaysEndListener(this));
		
		root.getChild("fans").setEndTextElementListener(new FansEndListener(this));
		
		root.getChild("muses").setEndTextElementListener(new MusesEndListener(this));
		
		root.getChild("total_shares").setEndTextElementListener(new TotalSharesEndListener(this));

        root.getChild("is_muse").setEndTextElementListener(new IsMuseEndListener(this));

		root.getChild("is_fan").setEndTextElementListener(new ProfileBooleanListener(this));

		//populate top artists
		Element topArtistsElement = root.getChild("top_artists");
		// Start and end listeners bracket the top_artists element, and each artist child is
		// handled between them.
		topArtistsElement.setStartElementListener(new ProfileListStartListener(this));
		topArtistsElement.setEndElementListener(new ProfileStringArrayEndListener(this));
		topArtistsElement.getChild("artist").setEndTextElementListener(new ProfileStringItemListener(this));

        //populate top shares
        Element topSharesElement = root.getChild("shares");
        topSharesElement.setStartElementListener(new ProfileStringListStartListener(this));

        // Each song under shares opens a new entry through its start listener before its owner,
        // artist, title, count and media_url children fire.
        Element songElement = topSharesElement.getChild("song");
        songElement.setStartElementListener(new SongboxItemStartListener(this));
        songElement.getChild("owner").setStartElementListener(new SongboxItemUserStartListener(this));
        songElement.getChild("artist").setEndTextElementListener(new SongboxItemTextListener(this));
        songElement.getChild("title").setEndTextElementListener(new SongboxItemCommentListener(this));
        songElement.getChild("likes").setStartElementListener(new SongboxItemCountListener(this));
        songElement.getChild("comments").setStartElementListener(new SongboxItemSizeListener(this));
        // This shares element sits inside a song and is a different path from the top-level
        // shares, so its listeners fire only for a song's own shares.
        Element sharesElement = songElement.getChild("shares");
        sharesElement.setStartElementListener(new SongboxItemTotalListener(this));
        Element userDetailElement = sharesElement.getChild("handle");
        // A text listener on each handle sees both the opening-tag attributes and the closing
        // text.
        userDetailElement.setTextElementListener(new UserProfileListener(this));
        
        songElement.getChild("media_url").setEndTextElementListener(new SongboxItemTitleListener(this));
		
		// top_songs follows the same pattern: list start and end listeners, a start and end
		// listener for each song, and listeners on the song's name attributes and album_art text.
		Element topSongsElement = root.getChild("top_songs");
		topSongsElement.setStartElementListener(new ProfileTagsStartListener(this));
		topSongsElement.setEndElementListener(new ProfileTagsEndListener(this));
		Element topSongElement = topSongsElement.getChild("song");
		topSongElement.setStartElementListener(new ListenerSongStartListener(this));
		topSongElement.getChild("name").setStartElementListener(new ListenerSongAttributesListener(this));
		topSongElement.getChild("album_art").setEndTextElementListener(new ListenerSongNameListener(this));
		topSongElement.setEndElementListener(new ListenerSongEndListener(this));
	}
}
