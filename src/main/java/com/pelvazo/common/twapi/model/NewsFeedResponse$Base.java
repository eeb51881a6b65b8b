package com.pelvazo.common.twapi.model;

import android.text.TextUtils;

import com.pelvazo.common.AndroidUtils;

import java.io.Serializable;

/**
 * Fields shared by every news feed entry. They are public so they can be filled directly.
 * Subclasses add a user list or an item list.
 */
public class NewsFeedResponse$Base implements Serializable {
    private static final long serialVersionUID = 1;

    public String type;
    public String id;
    public String link;
    public String title;
    public String subtitle;
    public Long timestamp;
    public Boolean isRead;
    public Boolean isHidden;
    public String text;
    public String imageUrl;
    public String footer;

    // Compares all fields
    public final boolean isContentEqual(Object o) {
        // Accepts any subclass and ignores the users or items it adds, so entries of different
        // kinds with equal base fields match.
        if (o instanceof NewsFeedResponse$Base) {
            NewsFeedResponse$Base base = (NewsFeedResponse$Base) o;
            // The boxed isRead, isHidden and timestamp are compared null-safely, so null differs
            // from false or 0.
            return TextUtils.equals(id, base.id)
                    && TextUtils.equals(type, base.type)
                    && AndroidUtils.objectsEqual(isRead, base.isRead)
                    && AndroidUtils.objectsEqual(isHidden, base.isHidden)
                    && AndroidUtils.objectsEqual(timestamp, base.timestamp)
                    && TextUtils.equals(title, base.title)
                    && TextUtils.equals(subtitle, base.subtitle)
                    && TextUtils.equals(imageUrl, base.imageUrl)
                    && TextUtils.equals(link, base.link)
                    && TextUtils.equals(text, base.text)
                    && TextUtils.equals(footer, base.footer);
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof NewsFeedResponse$Base) {
            NewsFeedResponse$Base base = (NewsFeedResponse$Base) o;
            // Subclasses compare their own lists first and then call this.
            equals = AndroidUtils.objectsEqual(timestamp, base.timestamp) && isContentEqual(base);
        }
        return equals;
    }
}
