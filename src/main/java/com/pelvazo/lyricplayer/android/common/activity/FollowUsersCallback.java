/*
 * Completes a follow-user list request for the like-users screen: when the task was not cancelled
 * and returned a non-empty FollowUserList, it hands that list to the activity's updateFollowState.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.discover.FollowUserList;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.listeners.FollowUserListTask;
import com.pelvazo.lyricplayer.android.listeners.ListenersTool.FollowUserType;

final class FollowUsersCallback extends FollowUserListTask {

	final AllLikeUsersActivity activity;

	FollowUsersCallback(AllLikeUsersActivity activity,
			PelvaZoProtocol twApiClient, LocalUserAccount userSession,
			String userUuid, FollowUserType userType, PaginationInfo page) {

		super(twApiClient, userSession, userUuid, userType, page);
		this.activity = activity;
	}

	@Override
	public final void onPostExecute(Object data) {
		// The cast happens before the cancel check, so the data must be either null or an
		// AsyncResult.
		AsyncResult result = (AsyncResult) data;

		// Cancellation, a null result or payload, and an empty list all leave the screen
		// unchanged.
		if (isCancelled()) {
			// Do nothing
		} else if (result == null || result.result == null) {
			if (result != null) {
				Throwable t = result.error;
			}
		} else if (!((FollowUserList) result.result).isEmpty()) {

			activity.updateFollowState((FollowUserList) result.result);
		}
	}
}
