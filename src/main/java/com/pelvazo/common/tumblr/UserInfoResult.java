package com.pelvazo.common.tumblr;

import java.util.ArrayList;

/**
 * The outcome of a UserInfoTask: whether Tumblr answered, and the names of the user's blogs.
 */
public final class UserInfoResult {

	public boolean success;

	public ArrayList<String> blogNames = new ArrayList<String>();
}
