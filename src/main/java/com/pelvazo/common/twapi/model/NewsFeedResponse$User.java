package com.pelvazo.common.twapi.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A user shown on a feed entry.
 */
public class NewsFeedResponse$User implements Serializable {
    private static final long serialVersionUID = 1;

    public String id;
    public String name;
    public String imageUrl;

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof NewsFeedResponse$User) {
            NewsFeedResponse$User u = (NewsFeedResponse$User) o;
            // TextUtils.equals treats two nulls as equal. id, name and image URL must all match.
            equals = (TextUtils.equals(id, u.id) && TextUtils.equals(name, u.name) && TextUtils
                    .equals(imageUrl, u.imageUrl));
        }
        return equals;
    }
}
