package com.pelvazo.common.user;

/**
 * An item of a user list that names its user.
 */
public interface UserNameProvider {
	public String getUserName();
}
