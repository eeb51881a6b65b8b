/*
 * Parses a notifier response in which each message element becomes one NewsNotifierResponse.Item.
 * The item start listener creates currentItem and adds it to the result. The child listeners then
 * fill that same item: event_title sets the title, event_text sets the count and link, and
 * action_url sets the image url.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;

import java.util.HashMap;

public final class NewsNotifierParser extends ResultParser
{

    public NewsNotifierParser()
    {
    }

    @Override
    protected final void configureRoot(RootElement rootelement)
    {
        Element element = rootelement.getChild("message");
        Element element1 = element.getChild("event_text");
        Element element2 = element.getChild("event_title");
        Element element3 = element.getChild("action_url");
        element.setStartElementListener(new NewsNotifierItemStartListener(this));
        element2.setEndTextElementListener(new NewsNotifierTitleListener(this));
        element1.setTextElementListener(new NewsNotifierTextListener(this));
        element3.setEndTextElementListener(new NewsNotifierActionUrlListener(this));
    }

    @Override
    protected final Object createResult()
    {
        return new ApiResult<>(new NewsNotifierResponse());
    }

    /**
     * Shared by all the listeners and valid only from a message start onward.
     */
    NewsNotifierResponse.Item currentItem;
    HashMap<String, NewsNotifierResponse.Item.Type> typeMap;
}
