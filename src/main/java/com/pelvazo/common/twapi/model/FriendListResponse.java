/*
 * Carries a friend list as an ApiResult payload and keeps the same list in its own field for
 * getFriends. A mutable set of social providers starts empty, and callers fill it through the
 * reference that getProviders returns.
 */
package com.pelvazo.common.twapi.model;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.gigya.Friend;
import com.pelvazo.common.twapi.ApiResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Container for a list of friends.
 */
public final class FriendListResponse extends ApiResult<List<Friend>> {
    private List<Friend> friends;
    private Set<SocialProvider> providers;

    public FriendListResponse(List<Friend> friends) {
        super(friends);
        this.friends = friends;
        providers = new HashSet<SocialProvider>();
    }

    public final List<Friend> getFriends() {
        return friends;
    }

    public final Set<SocialProvider> getProviders() {
        return providers;
    }
}
