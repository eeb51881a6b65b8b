/*
 * ResultParser whose result wraps a FlagHolder. The only element it listens to is available,
 * directly under the root, and AvailableListener turns that element's text into the flag.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.FlagHolder;

public final class AvailableParser extends ResultParser
{

    @Override
    protected final Object createResult() {
        return new ApiResult<FlagHolder>(new FlagHolder());
    }

    @Override
    protected final void configureRoot(RootElement root)
    {
        final Element item	= root.getChild("available");
        item.setEndTextElementListener(new AvailableListener(this));
    }

}
