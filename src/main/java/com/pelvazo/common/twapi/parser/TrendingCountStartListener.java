/*
 * Reads the totalCount attribute of trending_items into the TrendingResult's totalCount. A missing
 * or non-numeric value throws NumberFormatException, which this listener does not catch.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.model.TrendingResult;

import org.xml.sax.Attributes;

final class TrendingCountStartListener
    implements StartElementListener
{

    TrendingCountStartListener(TrendingListParser trendinglistparser)
    {
        parser = trendinglistparser;
    }

    @Override
    public final void start(Attributes attributes)
    {
        TrendingResult trendingresult = (TrendingResult)parser.getData();
        trendingresult.totalCount = Integer.parseInt(attributes.getValue("totalCount"));
    }

    final TrendingListParser parser;
}
