/*
 * Turns trending song items into SongboxListItemInfo entries of a TrendingResult. bindListeners
 * treats the element it receives as one item: its element listener creates currentItem when the
 * element opens and adds it to the result when it closes. Every child listener writes into that
 * currentItem, while the song user listeners fill currentUser. readAttributes also copies an
 * integer attribute into the result's selected index.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.TrendingResult;

import org.xml.sax.Attributes;

/**
 * Base parser for trending results.
 * Binds listeners for the common song item elements.
 */
public abstract class TrendingResultParser extends ResultParser 
{
	/**
	 * Shared with the listeners in this package. It is replaced at each item start, so child
	 * listeners always write into the item whose element is open.
	 */
	SongboxListItemInfo currentItem;
	/**
	 * Set by the song user start listener and read by the user uuid, handle and thumbnail end
	 * listeners.
	 */
	CommentUser currentUser;

	@Override
	protected final Object createResult()
	{
		return new ApiResult<TrendingResult>(new TrendingResult());
	}

	/**
	 * Base attribute handling runs first, then safe_refresh_interval is read into the result's
	 * selected index.
	 */
	@Override
	protected final void readAttributes(Attributes attributes)
	{
		super.readAttributes(attributes);
		((TrendingResult) getData()).setSelectedIndex(getIntAttr(attributes, "safe_refresh_interval"));
	}

	/**
	 * Listeners bound here fire only for paths under the given element, and all of them rely on
	 * its start having already created currentItem.
	 */
	protected final void bindListeners(Element root)
	{
		// items
		final Element items = root;
		items.setElementListener(new SongboxItemElementListener(this));
	
		// items/has_liked
		final Element itemHasLiked = items.getChild("social_action_status").
				getChild("has_liked");
		itemHasLiked.setEndTextElementListener(new HasLikedEndListener(this));

		{
			// The likes element carries the count attribute, and each handle inside it becomes a
			// Like.
			final Element itemLikeCount = items.getChild("likes"); 
			itemLikeCount.setStartElementListener(new LikesCountStartListener(this));
			final Element itemLike = itemLikeCount.getChild("handle");
			itemLike.setTextElementListener(new LikeHandleTextListener(this));
		}
	
		// items/media_url
		final Element itemMedia = items.getChild("media_url");
		itemMedia.setEndTextElementListener(new MediaUrlEndListener(this));
	
		// items/last_updated
		final Element lastUpdated = items.getChild("last_updated");
		lastUpdated.setEndTextElementListener(new LastUpdatedEndListener(this));
	
		// comments/count
		final Element commentsCount = items.getChild("comments"); 
		commentsCount.setStartElementListener(new CommentsCountStartListener(this));
	
		//reshares 
		{
			// Shares has the same shape as likes: a count on shares and one reshare profile per
			// handle.
			final Element shareCount = items.getChild("shares");
			shareCount.setStartElementListener(new SharesCountStartListener(this));
			final Element shareList = shareCount.getChild("handle");
			shareList.setTextElementListener(new ShareHandleTextListener(this));
		}
		
		// items/song
		{
			final Element itemSong = items.getChild("song");
			// The song element's attributes supply the history and share ids, and its children
			// supply the artist, title, id, lyrics and user.
			itemSong.setStartElementListener(new SongHistoryStartListener(this));
	
			// items/song/artist
			final Element itemArtist = itemSong.getChild("artist");
			itemArtist.setTextElementListener(new ArtistTextListener(this));
	
			// items/song/title
			final Element itemTitle = itemSong.getChild("title");
			itemTitle.setTextElementListener(new TitleTextListener(this));
	
			// items/song/songId
			final Element itemSongId = itemSong.getChild("song_id");
			itemSongId.setEndTextElementListener(new SongIdEndListener(this));
	
			//  items/song/lyrics
			final Element itemLyrics = itemSong.getChild("lyrics").getChild("line");
			// Only line elements inside lyrics are bound, and each one is appended as a new row.
			itemLyrics.setEndTextElementListener(new LyricLineEndListener(this));

			// items/song/user
			final Element itemUser = itemSong.getChild("user");
			// The user start has to come before its uuid, handle and thumbnail children, because
			// they write into the currentUser it creates.
			itemUser.setStartElementListener(new SongUserStartListener(this));
	
			final Element itemUserUuid = itemUser.getChild("uuid");
			itemUserUuid.setEndTextElementListener(new UserUuidEndListener(this));
	
			// items/song/user/handle
			final Element itemUserHandle = itemUser.getChild("handle");
			itemUserHandle.setEndTextElementListener(new UserHandleEndListener(this));
	
			//  items/song/user/thumbnail
			final Element itemUserThumbnail = itemUser.getChild("thumbnail");
			itemUserThumbnail.setEndTextElementListener(new UserThumbnailEndListener(this));
		}
	}
}
