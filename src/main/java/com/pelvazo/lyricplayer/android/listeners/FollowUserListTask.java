/*
 * Loads one page of follow users in the background and wraps either the list or the thrown error
 * in an AsyncResult, so nothing escapes doInBackground. When no uuid is given, the account's own
 * uuid is used. MUSE fetches with fetchFollowUsers and FAN with fetchFollowUsersSafely. BOTH
 * appends the first call's list to the second's, using the same pagination for both.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.text.TextUtils;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.discover.FollowUserList;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;

public abstract class FollowUserListTask extends com.pelvazo.common.task.AsyncTaskBase {

	String userUuid;
	LocalUserAccount user;
	PaginationInfo pagination;
	ListenersTool.FollowUserType followType;
	private PelvaZoProtocol requestContext;

	public FollowUserListTask(PelvaZoProtocol requestContext, LocalUserAccount user, String userUuid, ListenersTool.FollowUserType type,
			PaginationInfo pagination) {

		// Rejected up front because loadFollowers may need the account's uuid.
		if (user == null) {
			throw new NullPointerException("Must supply a user instance to use this task.");
		}

		this.requestContext = requestContext;
		this.userUuid = userUuid;
        this.user = user;
		this.followType = type;
		this.pagination = pagination;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadFollowers();
	}

	private AsyncResult<FollowUserList> loadFollowers() {
		AsyncResult<FollowUserList> results;
		try {
			FollowUserList partialData = null;
			String userUuid = (TextUtils.isEmpty(this.userUuid)) ? this.user.getUserId().getUuid() : this.userUuid ;
			switch (this.followType) {
			case MUSE:
			    partialData = ListenersTool.fetchFollowUsers(this.requestContext, this.user, userUuid, this.pagination);
				break;
			case FAN:
				partialData = ListenersTool.fetchFollowUsersSafely(this.requestContext, this.user, userUuid, this.pagination);
				break;
			case BOTH:
				partialData = ListenersTool.fetchFollowUsersSafely(this.requestContext, this.user, userUuid, this.pagination);
				partialData.addAll(ListenersTool.fetchFollowUsers(this.requestContext, this.user, userUuid, this.pagination));
				break;
			// Any other type leaves the data null, and that null is still wrapped as a result.
			default:
				break;
			}
			results = new AsyncResult<FollowUserList>(partialData);
		} catch (Throwable ex) {
			results = new AsyncResult<FollowUserList>(ex);
		}
		return results;
	}

}
