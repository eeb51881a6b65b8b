/*
 * Parses a document rooted at r into a StringListHolder. StringListItemListener appends the text
 * of each h child directly under the root.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.StringListHolder;

public final class StringListParser extends ResultParser
{
    @Override
    protected final Object createResult() {
        return new ApiResult<StringListHolder>(new StringListHolder());
    }

    public StringListParser()
    {
        setRootName("r");
    }

    @Override
    protected final void configureRoot(RootElement root)
    {
        // An h element nested any deeper is not matched.
        final Element item	= root.getChild("h");
        item.setEndTextElementListener(new StringListItemListener(this));
    }
}
