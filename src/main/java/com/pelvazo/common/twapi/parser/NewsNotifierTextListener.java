/*
 * Fills the current item from event_text. The count attribute becomes the item count, defaulting
 * to 1 when missing or non-numeric, and the text becomes the link.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class NewsNotifierTextListener
    implements TextElementListener
{

    NewsNotifierTextListener(NewsNotifierParser newsnotifierparser)
    {
        parser = newsnotifierparser;
    }

    @Override
    public final void end(String s)
    {
        parser.currentItem.setLink(s);
    }

    @Override
    public final void start(Attributes attributes)
    {
        try
        {
            parser.currentItem.setCount(Integer.parseInt(attributes.getValue("count")));
            return;
        }
        catch(NumberFormatException numberformatexception)
        {
            // An event_text without a usable count still counts as one.
            parser.currentItem.setCount(1);
        }
    }

    final NewsNotifierParser parser;
}
