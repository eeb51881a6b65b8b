package com.pelvazo.common.twapi.model;

import com.pelvazo.common.AndroidUtils;

import java.util.ArrayList;

/**
 * A feed entry that lists the users involved.
 */
public class NewsFeedResponse$BaseWithUsers extends NewsFeedResponse$Base {
    private static final long serialVersionUID = 1;

    /**
     * Final and initialised here, so the list is never null.
     */
    public final ArrayList<NewsFeedResponse$User> users = new ArrayList<NewsFeedResponse$User>();

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof NewsFeedResponse$BaseWithUsers) {
            NewsFeedResponse$BaseWithUsers b = (NewsFeedResponse$BaseWithUsers) o;
            // ArrayList equality compares element by element, so the order of users matters.
            equals = AndroidUtils.objectsEqual(users, b.users) && super.equals(b);
        }
        return equals;
    }
}
