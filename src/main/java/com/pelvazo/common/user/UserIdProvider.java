package com.pelvazo.common.user;

import com.pelvazo.common.model.UserId;

/**
 * Something that stands for a user: gives the user's id and image.
 */
public interface UserIdProvider {
	public UserId toUserId();

	public String getImageUrl();
}
