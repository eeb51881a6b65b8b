/*
 * Parses a list of users: createResult supplies an ApiResult around an empty FollowUserList, and
 * each top-level user element is handed to a FollowUserElementBinder whose callback,
 * FollowUserAdder, appends every finished user to that list.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.discover.FollowUserElementBinder;
import com.pelvazo.common.discover.FollowUserList;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;

public final class FollowUsersParser extends ResultParser {

	@Override
	protected final Object createResult() {
		return new ApiResult<FollowUserList>(new FollowUserList());
	}

	@Override
	protected final void configureRoot(RootElement root) {
		FollowUserElementBinder eb = new FollowUserElementBinder();
		Element eUser = root.getChild("", "user");
		eb.bind(eUser);
		eb.setCallback(new FollowUserAdder(this));
	}
}
