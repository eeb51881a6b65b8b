/*
 * Sends a follow or unfollow request for the dialog's user. The result is reported back to the
 * dialog unless the task was cancelled or detached.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class FollowUserTask
	extends FollowActionTask {
	private DialogFollowUser dialog;

	public FollowUserTask(DialogFollowUser dialogFollowUser) {
		// Action code 1 is passed when the dialog's follow flag is set, otherwise 2. The acting
		// user is the task runner's effective uuid.
		super(dialogFollowUser.getActivity(), ((MainTabbedActivity) dialogFollowUser
				.getActivity()).getProtocol(), dialogFollowUser.follow ? 1 : 2, dialogFollowUser
				.getTaskRunner().getEffectiveUuid(), dialogFollowUser.userId.getUuid());
		dialog = dialogFollowUser;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		ApiStdResult res = (ApiStdResult) result;
		if (isTaskCancelled()) {
			return;
		}

		if (dialog != null) {
			dialog.onTaskCompleted(res);
		}
	}

	/**
	 * After detach, onPostExecute no longer calls back into the dialog.
	 */
	public final void detach() {
		dialog = null;
	}
}
