/*
 * Flags the parser's FlagHolder result when the text of the available element is exactly "true".
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.model.FlagHolder;

final class AvailableListener implements EndTextElementListener
{
    final AvailableParser parser;

    AvailableListener(AvailableParser availableParser)
    {
        this.parser = availableParser;
    }

    @Override
    public final void end(String body) {
        // The comparison is case-sensitive, so "True" or " true" leaves the holder unflagged.
        if (body.equals("true"))
        {
            ((FlagHolder)(parser.getData())).markFlagged();
        }
    }
}
