package com.pelvazo.common.discover;

import java.util.ArrayList;

/**
 * One page of a fans or following list, in the server's order.
 */
public class FollowUserList extends ArrayList<FollowUser> {
	private static final long serialVersionUID = 1L;
}
