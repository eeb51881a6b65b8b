/*
 * Models feed entries as a hierarchy of Serializable classes with public fields, nested in one
 * holder. Base carries the fields common to every entry, and BaseWithUsers, Generic and Trending
 * each add a list. Each subclass's equals checks its own list and then defers to Base.equals.
 * Because each check uses instanceof on the parent class, entries of sibling types such as Comment
 * and Like can compare equal when all fields, including type, match. isReplacedBy relies on that
 * dispatch to decide whether a newer copy of an entry should take its place.
 */
package com.pelvazo.common.twapi.model;

import android.text.TextUtils;
import com.pelvazo.common.AndroidUtils;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the feed entry types as nested classes and cannot be subclassed.
 */
public final class NewsFeedResponse {

/**
 * Fields are public and nullable and are filled in directly by whoever builds the entry.
 */
public static class Base implements Serializable {
    private static final long serialVersionUID = 1;

    public String type;
    public String id;
    public String link;
    public String title;
    public String subtitle;
    /**
     * Boxed types let null mean absent, which is different from 0 or false.
     */
    public Long timestamp;
    public Boolean isRead;
    public Boolean isHidden;
    public String text;
    public String imageUrl;
    public String footer;

    // Compares all fields
    public final boolean isContentEqual(Object o) {
        if (o instanceof NewsFeedResponse.Base) {
            NewsFeedResponse.Base base = (NewsFeedResponse.Base) o;
            // Compares all eleven fields one by one, with null matching null.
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
        if (o instanceof NewsFeedResponse.Base) {
            NewsFeedResponse.Base base = (NewsFeedResponse.Base) o;
            // isContentEqual also compares timestamp, so for Base the result is the same as
            // isContentEqual; subclasses add their list checks on top.
            equals = AndroidUtils.objectsEqual(timestamp, base.timestamp) && isContentEqual(base);
        }
        return equals;
    }

    /**
     * A newer copy of the same entry takes its place when anything in it differs.
     */
    public final boolean isReplacedBy(NewsFeedResponse.Base newer) {
        // equals dispatches to the runtime subclass, so a change in users or items counts too. For
        // example, isRead going from false to true returns true, and a null newer also returns
        // true.
        return !equals(newer);
    }
}

public static class BaseWithUsers extends NewsFeedResponse.Base {
    private static final long serialVersionUID = 1;

    /**
     * Final and never null; it starts empty and is filled in place.
     */
    public final ArrayList<NewsFeedResponse.User> users = new ArrayList<NewsFeedResponse.User>();

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof NewsFeedResponse.BaseWithUsers) {
            NewsFeedResponse.BaseWithUsers b = (NewsFeedResponse.BaseWithUsers) o;
            // Users are compared before the inherited fields; any entry typed as BaseWithUsers
            // passes the instanceof test.
            equals = AndroidUtils.objectsEqual(users, b.users) && super.equals(b);
        }
        return equals;
    }
}

/**
 * Adds no fields; the entry kind is shown only by its Java class and the type field.
 */
public static class Comment extends NewsFeedResponse.BaseWithUsers {
    private static final long serialVersionUID = 1;
}

public static class CommentReply extends NewsFeedResponse.BaseWithUsers {
    private static final long serialVersionUID = 1;
}

public static class Fan extends NewsFeedResponse.BaseWithUsers {
    private static final long serialVersionUID = 1;
}

public static class Friend extends NewsFeedResponse.BaseWithUsers {
    private static final long serialVersionUID = 1;
}

public static class Generic extends NewsFeedResponse.Base {
    private static final long serialVersionUID = 1;

    /**
     * Unlike users, this list is not final and can be replaced or set to null.
     */
    public ArrayList<NewsFeedResponse.GenericItem> items = new ArrayList<NewsFeedResponse.GenericItem>();

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof NewsFeedResponse.Generic) {
            NewsFeedResponse.Generic g = (NewsFeedResponse.Generic) o;
            equals = AndroidUtils.objectsEqual(items, g.items) && super.equals(g);
        }
        return equals;
    }
}

public static class GenericItem implements Serializable {
    private static final long serialVersionUID = 1;

    public String title;
    public String subtitle;
    public String url;
    public String imageUrl;
    /**
     * A primitive long that defaults to 0, unlike Base's boxed timestamp, which can be null.
     */
    public long timestamp;

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof NewsFeedResponse.GenericItem) {
            NewsFeedResponse.GenericItem gi = (NewsFeedResponse.GenericItem) o;
            equals = (TextUtils.equals(title, gi.title) &&
                    TextUtils.equals(subtitle, gi.subtitle) && TextUtils.equals(url, gi.url) &&
                    TextUtils.equals(imageUrl, gi.imageUrl) && timestamp == gi.timestamp);
        }
        return equals;
    }
}

public static class Like extends NewsFeedResponse.BaseWithUsers {
    private static final long serialVersionUID = 1;
}

public static class Mention extends NewsFeedResponse.BaseWithUsers {
    private static final long serialVersionUID = 1;
}

public static class Reshare extends NewsFeedResponse.BaseWithUsers {
    private static final long serialVersionUID = 1;
}

public static class Trending extends NewsFeedResponse.Base {
    private static final long serialVersionUID = 1;

    public ArrayList<NewsFeedResponse.TrendingItem> items = new ArrayList<NewsFeedResponse.TrendingItem>();

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof NewsFeedResponse.Trending) {
            NewsFeedResponse.Trending t = (NewsFeedResponse.Trending) o;
            equals = AndroidUtils.objectsEqual(items, t.items) && super.equals(t);
        }
        return equals;
    }
}

/**
 * Each trending item carries the full set of entry fields plus its own user list.
 */
public static class TrendingItem extends NewsFeedResponse.BaseWithUsers {
    private static final long serialVersionUID = 1;
}

public static class User implements Serializable {
    private static final long serialVersionUID = 1;

    public String id;
    public String name;
    public String imageUrl;

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof NewsFeedResponse.User) {
            NewsFeedResponse.User u = (NewsFeedResponse.User) o;
            // Matches only when id, name and image URL all match.
            equals = (TextUtils.equals(id, u.id) && TextUtils.equals(name, u.name) && TextUtils
                    .equals(imageUrl, u.imageUrl));
        }
        return equals;
    }
}
}
