/*
 * Handles a tap on a row's like button: it reads the target user's id and current status from the
 * row's tag and starts a LikeToggleTask that asks for the opposite status.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.view.View;

import com.pelvazo.common.StringUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.FriendFinderAdapter;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;

final class LikeToggleClickListener implements View.OnClickListener {

	final AllLikeUsersActivity activity;

	LikeToggleClickListener(AllLikeUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		// Get the triggering object from the button view
		StandardListItemInfo item = (StandardListItemInfo) view.getTag();

		// The button stays disabled until the task finishes, so repeated taps cannot start
		// overlapping requests.
		view.setEnabled(false);

		String userUuid = (String) item.getExtras().get(
				FriendFinderAdapter.userUuidKey);

		Boolean liked = (Boolean) item.getExtras().get(
				FriendFinderAdapter.followStatusKey);

		// A liked row sends endpoint 2 and an unliked row sends 1.
		if (StringUtils.isNotEmpty(userUuid) && liked != null) {
			// The endpoint depends on the current like state
			new LikeToggleTask(this, activity.getActivity(),
					((MainTabbedActivity) activity.getActivity())
							.getTwApiClient(),
					liked ? 2 : 1,
					activity.userSession.getEffectiveUuid(), userUuid, view,
					item, liked).execute();
		} else {
			// With a missing id or status nothing is sent, so the button is enabled again right
			// away.
			view.setEnabled(true);
		}
	}

}
