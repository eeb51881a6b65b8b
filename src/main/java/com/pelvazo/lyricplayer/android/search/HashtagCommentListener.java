/*
 * Fills a hashtag item from its comment element. It takes the id, handle and uuid attributes when
 * the element opens and the comment text when it closes.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class HashtagCommentListener implements TextElementListener {
    final CatSearchParser outer;

	 HashtagCommentListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

    public void start(Attributes attributes) {
        // Both callbacks check the type, so a comment element reached while currentItem holds
        // another kind of item changes nothing.
        if (outer.currentItem instanceof CatSearchResult.Hashtag) {
            ((CatSearchResult.Hashtag)outer.currentItem).setId(attributes.getValue("id"));
            ((CatSearchResult.Hashtag)outer.currentItem).setHandle(attributes.getValue("handle"));
            ((CatSearchResult.Hashtag)outer.currentItem).setUuid(attributes.getValue("uuid"));
        }
    }

    public void end(String body) {
        if (outer.currentItem instanceof CatSearchResult.Hashtag) {
            ((CatSearchResult.Hashtag)outer.currentItem).setComment(body);
        }
    }
}
