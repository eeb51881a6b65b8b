package com.pelvazo.common.twapi.model;

import com.pelvazo.common.AndroidUtils;

import java.util.ArrayList;

/**
 * A feed entry that carries a list of trending items, each with its own users.
 */
public class NewsFeedResponse$Trending extends NewsFeedResponse$Base {
    private static final long serialVersionUID = 1;

    public ArrayList<NewsFeedResponse$TrendingItem> items = new ArrayList<NewsFeedResponse$TrendingItem>();

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof NewsFeedResponse$Trending) {
            NewsFeedResponse$Trending t = (NewsFeedResponse$Trending) o;
            // The items are compared in order, then the base fields through super.
            equals = AndroidUtils.objectsEqual(items, t.items) && super.equals(t);
        }
        return equals;
    }
}
