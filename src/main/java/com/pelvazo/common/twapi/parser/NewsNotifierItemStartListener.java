/*
 * Starts a new notification item for each message element. It maps the type attribute to an
 * Item.Type, takes the description from ab_version, and appends the item to the response's item
 * list, so later listeners fill that item through parser.currentItem. It also writes min_wait into
 * the response-level count, so with several messages the last one's value wins.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;
import android.text.TextUtils;

import com.pelvazo.common.twapi.model.NewsNotifierResponse;

import java.util.HashMap;

import org.xml.sax.Attributes;

final class NewsNotifierItemStartListener
    implements StartElementListener
{

    NewsNotifierItemStartListener(NewsNotifierParser newsnotifierparser)
    {
        parser = newsnotifierparser;
    }

    @Override
    public final void start(Attributes attributes)
    {
        parser.currentItem = new NewsNotifierResponse.Item();
        String s = attributes.getValue("type");
        // The string-to-type table is built on the first message and reused for the rest of this
        // parser's lifetime.
        if(parser.typeMap == null)
        {
            parser.typeMap = new HashMap<>(NewsNotifierResponse.Item.Type.values().length);
            parser.typeMap.put("generic", NewsNotifierResponse.Item.Type.GENERIC);
            parser.typeMap.put("likes", NewsNotifierResponse.Item.Type.LIKES);
            parser.typeMap.put("comments", NewsNotifierResponse.Item.Type.COMMENTS);
            parser.typeMap.put("fans", NewsNotifierResponse.Item.Type.FANS);
            parser.typeMap.put("mentions", NewsNotifierResponse.Item.Type.MENTIONS);
            parser.typeMap.put("reshares", NewsNotifierResponse.Item.Type.RESHARES);
            parser.typeMap.put("trending", NewsNotifierResponse.Item.Type.TRENDING);
            parser.typeMap.put("comment_replies", NewsNotifierResponse.Item.Type.COMMENT_REPLIES);
            parser.typeMap.put("friends", NewsNotifierResponse.Item.Type.FRIENDS);
            parser.typeMap.put("compact", NewsNotifierResponse.Item.Type.COMPACT);
        }
        NewsNotifierResponse.Item.Type type1 = parser.typeMap.get(s);
        NewsNotifierResponse.Item.Type type;
        // An unknown, empty or missing type becomes UNKNOWN instead of failing the parse. For
        // example, "likes" maps to LIKES and "like" maps to UNKNOWN.
        if(type1 == null)
        {
            if(!TextUtils.isEmpty(s))
                new StringBuilder("NewsNotifierParser::stringToType: unrecognized type[").append(s).append("]");
            type = NewsNotifierResponse.Item.Type.UNKNOWN;
        } else
        {
            type = type1;
        }
        parser.currentItem.setType(type);
        parser.currentItem.setDescription(attributes.getValue("ab_version"));
        // A missing or non-numeric min_wait sets the count to 0 rather than keeping an older
        // value.
        try
        {
            ((NewsNotifierResponse)parser.getData()).setCount(Integer.parseInt(attributes.getValue("min_wait")));
        }
        catch(NumberFormatException numberformatexception)
        {
            ((NewsNotifierResponse)parser.getData()).setCount(0);
        }
        ((NewsNotifierResponse)parser.getData()).getItems().add(parser.currentItem);
    }

    final NewsNotifierParser parser;
}
