package com.pelvazo.common.twapi.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One item inside a generic feed entry.
 */
public class NewsFeedResponse$GenericItem implements Serializable {
    private static final long serialVersionUID = 1;

    public String title;
    public String subtitle;
    public String url;
    public String imageUrl;
    public long timestamp;

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof NewsFeedResponse$GenericItem) {
            NewsFeedResponse$GenericItem gi = (NewsFeedResponse$GenericItem) o;
            // Every field counts. timestamp is a primitive long, so an unset value is 0 and equals
            // another unset one.
            equals = (TextUtils.equals(title, gi.title) &&
                    TextUtils.equals(subtitle, gi.subtitle) && TextUtils.equals(url, gi.url) &&
                    TextUtils.equals(imageUrl, gi.imageUrl) && timestamp == gi.timestamp);
        }
        return equals;
    }
}
