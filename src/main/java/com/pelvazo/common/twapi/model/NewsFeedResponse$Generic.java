package com.pelvazo.common.twapi.model;

import com.pelvazo.common.AndroidUtils;

import java.util.ArrayList;

/**
 * A feed entry that carries a list of generic items instead of users.
 */
public class NewsFeedResponse$Generic extends NewsFeedResponse$Base {
    private static final long serialVersionUID = 1;

    public ArrayList<NewsFeedResponse$GenericItem> items = new ArrayList<NewsFeedResponse$GenericItem>();

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof NewsFeedResponse$Generic) {
            NewsFeedResponse$Generic g = (NewsFeedResponse$Generic) o;
            // The items are compared in order first, then the base fields.
            equals = AndroidUtils.objectsEqual(items, g.items) && super.equals(g);
        }
        return equals;
    }
}
