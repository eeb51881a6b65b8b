package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

/**
 * Stores the handle text as the user name on currentComment, which must be non-null here.
 */
final class CommentHandleEndListener implements EndTextElementListener
{
    final ActiveItemsParser parser;

    CommentHandleEndListener(ActiveItemsParser activeItemsParser)
    {
        this.parser = activeItemsParser;
    }

    @Override
    public final void end(String body) {
        // put the handle in the comment
        parser.currentComment.setUserName(body);
    }
}
