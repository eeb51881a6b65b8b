/*
 * Finishes a like or unlike request started from a list row. It re-enables the row's button; on
 * success it stores the opposite of the old status in the row's extras and redraws the list, and
 * on failure it shows a toast.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.adapters.FriendFinderAdapter;
import com.pelvazo.lyricplayer.android.listeners.FollowActionTask;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;
import com.pelvazo.lyricplayer.resources.StringResources;

final class LikeToggleTask extends FollowActionTask {
	
	final LikeToggleClickListener parent;
	final View view;
	final StandardListItemInfo item;
	final Boolean liked;

	LikeToggleTask(LikeToggleClickListener parent, Context context,
			PelvaZoProtocol twApiClient, int endpoint,
			String sessionUserUuid1, String sessionUserUuid2, View view,
			StandardListItemInfo item, Boolean liked) {
		
		super(context, twApiClient, endpoint, sessionUserUuid1,
				sessionUserUuid2);
		this.parent = parent;
		this.view = view;
		this.item = item;
		this.liked = liked;
	}

	@Override
	public final void onPostExecute(Object result) {
		// The result must be a non-null ApiStdResult; a null result throws when success is read.
		ApiStdResult stdResult = (ApiStdResult) result;

		view.setEnabled(true);

		if (stdResult.success) {
			// With liked true the row now holds false, so the next tap sends the other endpoint.
			item.getExtras().put(FriendFinderAdapter.followStatusKey, !liked);
			parent.activity.getListView().invalidateViews();
		} else if (stdResult.errorCode == 3102) {
			Toast.makeText(
					getContext(),
					parent.activity.getString(StringResources.max_muses),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getContext(), stdResult.message, Toast.LENGTH_LONG)
					.show();
		}
	}
}
