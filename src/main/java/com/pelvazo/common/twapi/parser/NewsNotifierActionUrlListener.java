/*
 * Stores action_url text as the current item's image url, so the message start listener must have
 * created that item first.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class NewsNotifierActionUrlListener
    implements EndTextElementListener
{

    NewsNotifierActionUrlListener(NewsNotifierParser newsnotifierparser)
    {
        parser = newsnotifierparser;
    }

    @Override
    public final void end(String s)
    {
        parser.currentItem.setImageUrl(s);
    }

    final NewsNotifierParser parser;
}
