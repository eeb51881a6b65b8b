/*
 * Copies event_title text into the current item's title; the message start listener must have
 * created that item first.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class NewsNotifierTitleListener
    implements EndTextElementListener
{

    NewsNotifierTitleListener(NewsNotifierParser newsnotifierparser)
    {
        parser = newsnotifierparser;
    }

    @Override
    public final void end(String s)
    {
        parser.currentItem.setTitle(s);
    }

    final NewsNotifierParser parser;
}
