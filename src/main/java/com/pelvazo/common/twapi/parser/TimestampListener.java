/*
 * At each active_items start, stores its ts attribute as the parser's timestamp, but only while no
 * non-empty timestamp is set yet. Once a non-empty value is stored, later ones are ignored.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;
import android.text.TextUtils;

import org.xml.sax.Attributes;

final class TimestampListener implements StartElementListener
{
    final ActiveItemsParser parser;

    TimestampListener(ActiveItemsParser activeItemsParser)
    {
        this.parser = activeItemsParser;
    }

    @Override
    public final void start(Attributes attributes) {
        if (TextUtils.isEmpty(parser.timestamp))
            parser.timestamp = attributes.getValue("ts");
    }
}
