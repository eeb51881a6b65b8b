/*
 * Callback that receives each FollowUser produced during parsing and appends it to the
 * FollowUserList held as the owning parser's data.
 */
package com.pelvazo.common.twapi.parser;

import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.discover.FollowUserList;
import com.pelvazo.common.twapi.ResultCallback;

final class FollowUserAdder implements ResultCallback {

	final FollowUsersParser owner;
	
	FollowUserAdder(FollowUsersParser owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResult(Object result) {
		FollowUser newFriend = (FollowUser)result;
		FollowUserList idv = ((FollowUserList)this.owner.getData());
		idv.add(newFriend);
	}

}
