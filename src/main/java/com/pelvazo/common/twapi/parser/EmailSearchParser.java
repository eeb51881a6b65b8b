/*
 * Collects email search results into an ArrayList result. An EmailSearchResultParser attached to
 * the result element passes each parsed entry to SearchResultListener, which appends it to this
 * parser's list.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.RootElement;

import com.pelvazo.common.discover.EmailSearchResult;
import com.pelvazo.common.discover.EmailSearchResultParser;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;

import java.util.ArrayList;

public final class EmailSearchParser extends ResultParser
{

    @SuppressWarnings("unchecked")
    @Override
    protected final Object createResult() {
        return new ApiResult<ArrayList<EmailSearchResult>>(new ArrayList<EmailSearchResult>());
    }

    @Override
    protected final void configureRoot(RootElement root)
    {
        final EmailSearchResultParser page	= new EmailSearchResultParser();
        // Only result elements directly under the root are handed to the nested parser.
        page.attach(root.getChild("result"));

        // set up the email search result listener
        page.setCallback(new SearchResultListener(this));
    }

}
