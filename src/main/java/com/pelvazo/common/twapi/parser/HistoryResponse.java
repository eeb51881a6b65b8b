package com.pelvazo.common.twapi.parser;

import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.common.twapi.model.ResharesInfo;

/**
 * One entry of a user's song history, as parsed from the API and as stored in the history
 * database. dateTime is in seconds.
 */
public class HistoryResponse {

	public String historyId;
	public String groupId;
	public long dateTime;
	public String artist;
	public String artistId;
	public String album;
	public String albumId;
	public String title;
	public String titleId;
	public int likeCount;
	public int commentCount;
	public int shareCount;
	public String source;
	public int visibility;
	/** above 0 when the current user likes it */
	public short isLiked;
	/** 1 when the entry is a share */
	public short isShare;
	public String mediaUrl;
	public UserId owner;
	public CommentUser commentUser;

	private ResharesInfo resharesInfo = new ResharesInfo();

	public HistoryResponse() {
	}

	public final ResharesInfo getResharesInfo() {
		return resharesInfo;
	}

	public final void setResharesInfo(ResharesInfo resharesInfo) {
		this.resharesInfo = resharesInfo;
	}
}
