/*
 * Callback from EmailSearchResultParser. It casts each delivered object to EmailSearchResult and
 * appends it to the list returned by the parser's getData, so an object of any other type throws
 * ClassCastException.
 */
package com.pelvazo.common.twapi.parser;

import com.pelvazo.common.discover.EmailSearchResult;
import com.pelvazo.common.twapi.ResultCallback;

import java.util.ArrayList;

final class SearchResultListener implements ResultCallback
{
    final EmailSearchParser parser;

    SearchResultListener(EmailSearchParser emailSearchParser)
    {
        parser = emailSearchParser;
    }

    @Override
    public final void onResult(Object data) {

        final EmailSearchResult result	= (EmailSearchResult)data;
        ((ArrayList<EmailSearchResult>)(parser.getData())).add(result);
    }
}
