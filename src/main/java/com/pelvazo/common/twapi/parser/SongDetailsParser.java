/*
 * Parses a song details response into an ApiResult that wraps a SongboxPage, through android.sax
 * listeners that share the parser's current-item fields. A songs/song element creates currentItem
 * when it opens and appends it to the page's items when it closes. Its children fill that item,
 * with the user element building a CommentUser and the shares element building a liker list along
 * the way. readAttributes can also copy a clear_cache value into the page timestamp.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.model.UserProfile;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.Comment;
import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.common.twapi.model.Like;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.SongboxPage;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class SongDetailsParser extends ResultParser {
	String requestKey;
	int pendingCount = 0;
	/**
	 * The song being filled: it is replaced at each song start and appended to the page at each
	 * song end, and every child listener writes into it.
	 */
	SongboxListItemInfo currentItem;
	/**
	 * Set when the song's user element opens and attached to currentItem when it closes.
	 */
	CommentUser currentCommentUser;
	Like currentLike;
	Comment currentComment;
	/**
	 * Non-null only while a shares element is open; the liker handles are appended here.
	 */
	ArrayList<UserProfile> currentLikers;
	/**
	 * The profile for the shares/handle element being read; it is null outside that element.
	 */
	UserProfile currentLiker;

	
	public SongDetailsParser(String key) {
		this.requestKey = key;
	}

	
	@Override
    protected final Object createResult() {
		return new ApiResult<SongboxPage>(new SongboxPage());
	}

	
	@Override
	protected final void readAttributes(Attributes checkattributes) {
		super.readAttributes(checkattributes);
		// getIndex returns -1 when the attribute is absent, so the timestamp is only touched if
		// clear_cache exists. clear_cache="42" sets 42L, while unparsable text is swallowed and
		// leaves the timestamp unchanged.
		if (-1 < checkattributes.getIndex("clear_cache")) {
			try {
				((SongboxPage) getData()).setTimestamp(Long.parseLong(checkattributes.getValue("clear_cache")));
			} catch (Exception e) {
				//never crash
			}
		}
	}

	
	@Override
	protected final void configureRoot(RootElement r) {
		// Paths are exact: listeners fire only for song elements directly under songs under the
		// root, and the same holds for every child below.
		Element sep = r.getChild("songs").getChild("song");
		Element artistep = sep.getChild("artist");
		Element titleep = sep.getChild("title");
		Element songIdep = sep.getChild("song_id");
		Element statusep = sep.getChild("lyrics");
		Element statusLineep = statusep.getChild("line");
		Element likeep = sep.getChild("likes").getChild("handle");
		Element commentsep = sep.getChild("comments").getChild("comment");
		Element commentHandleep = commentsep.getChild("handle");
		Element commentTextElem = commentsep.getChild("comment_text");
		Element otherLikesep = sep.getChild("shares");
		Element otherLikenameep = otherLikesep.getChild("handle");
		Element componentep = sep.getChild("user");
		Element component2ep = componentep.getChild("uuid");
		Element handleep = componentep.getChild("handle");
		Element latitudeep = componentep.getChild("latitude");
		Element longitudeep = componentep.getChild("longitude");
		Element whenPlayedep = componentep.getChild("when_played");
		Element thumbnailep = componentep.getChild("thumbnail");
		sep.setElementListener(new SongItemListener(this));
		songIdep.setEndTextElementListener(new SongIdListener(this));
		statusep.setStartElementListener(new ResetStartListener(this));
		statusLineep.setEndTextElementListener(new StatusLineEndListener(this));
		likeep.setEndTextElementListener(new LikeEndListener(this));
		likeep
				.setStartElementListener(new SongDetailsLikeStartListener(this));
		commentsep.setElementListener(new CommentElementListener(this));
		commentHandleep
				.setStartElementListener(new CommentUuidStartListener(this));
		commentHandleep
				.setEndTextElementListener(new CommentTextEndListener(this));
		commentTextElem.setEndTextElementListener(new SongDetailsCommentTextListener(this));
		otherLikesep.setElementListener(new LikersListener(this));
		otherLikenameep
				.setTextElementListener(new LikerProfileListener(this));
		artistep.setEndTextElementListener(new ArtistListener(this));
		titleep.setEndTextElementListener(new TitleListener(this));
		componentep.setElementListener(new CommentUserListener(this));
		component2ep.setEndTextElementListener(new UserUuidListener(this));
		latitudeep.setEndTextElementListener(new LatitudeListener(this));
		longitudeep.setEndTextElementListener(new LongitudeListener(this));
		handleep.setEndTextElementListener(new UserHandleListener(this));
		whenPlayedep.setEndTextElementListener(new TimestampEndListener(this));
		final ParsedTextEndListener parsedtextendlistener = new ParsedTextEndListener(this);
		thumbnailep.setEndTextElementListener(parsedtextendlistener);
	}
}
