package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.twapi.ApiStdResult;

final class FollowUserTask
	extends FollowActionTask {
	private DialogFollowUser dialog;

	public FollowUserTask(DialogFollowUser dialogFollowUser) {
		super(DialogFollowUser.access$1800(dialogFollowUser), DialogFollowUser
				.access$2000(dialogFollowUser).getProtocol(), dialogFollowUser.follow ? 1 : 2, dialogFollowUser
				.getUserSession().getUserId(), dialogFollowUser.userId.getValue());
		dialog = dialogFollowUser;
	}

	@Override
	protected final void onTaskResult(final Object result2) {
		ApiStdResult res = (ApiStdResult) result2;
		if (isTaskCancelled()) {
			return;
		}

		if (dialog != null) {
			DialogFollowUser.access$1900(dialog, res);
		}
	}

	/**
	 * After detach, results are dropped instead of reaching the dialog, so a closed dialog is
	 * never updated.
	 */
	public final void detach() {
		dialog = null;
	}
}
