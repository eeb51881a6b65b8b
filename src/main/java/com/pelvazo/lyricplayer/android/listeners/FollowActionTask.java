/*
 * Runs a follow or unfollow between two user ids off the UI thread and returns an ApiStdResult
 * instead of throwing. doInBackground calls execute, which sends setFollow when action is 1 and
 * removeFollow for any other value. Any failure is turned into a result with success false, and
 * concrete subclasses consume that result.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;

import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.request.FollowRequest;

public abstract class FollowActionTask extends ApiAsyncTask {

	public int action;
	public String userId;
	public String otherId;
	private Context context;

	@Override
	protected final String getAnalyticsName() {
		return ApiUrls.followingUrl;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return execute();
	}

	public FollowActionTask(Context context, PelvaZoProtocol requestContext, int action, String userId, String otherId) {
		super(requestContext);
		this.context = context;
		this.action = action;
		this.userId = userId;
		this.otherId = otherId;
	}

	protected final Context getContext() {
		return this.context;
	}

	private ApiStdResult execute() {
		FollowRequest req = new FollowRequest(this.getSession());
		ApiStdResult result;
		try {
			switch (action) {
			case 1:
				// follow
				result = req.setFollow(userId, otherId);
				break;
			default:
				result = req.removeFollow(userId, otherId);
			}
		} catch (OAuthTokenInvalidException otie) {
			result = new ApiStdResult();
			result.errorCode = otie.getCode();
			result.message = otie.getDescription();
			result.success = false;
		} catch (Exception e) {
			result = new ApiStdResult();
			result.success = false;
		}
		return result;
	}

}
