/*
 * Appends the text of each h element, empty text included, to the string list inside
 * StringListParser's result, so entries keep document order.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.model.StringListHolder;

final class StringListItemListener implements EndTextElementListener
{
    final StringListParser parser;

    StringListItemListener(StringListParser stringListParser)
    {
        this.parser = stringListParser;
    }

    @Override
    public final void end(String body) {
        ((ApiResult<StringListHolder>)(parser.getResult())).getData().getStrings().add(body);
    }
}
