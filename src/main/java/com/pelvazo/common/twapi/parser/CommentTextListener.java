package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

/**
 * Sets the text on currentComment, which must be set before comment_text closes inside an update
 * comment.
 */
final class CommentTextListener implements EndTextElementListener
{
    final ActiveItemsParser parser;

    CommentTextListener(ActiveItemsParser activeItemsParser)
    {
        this.parser = activeItemsParser;
    }

    @Override
    public final void end(String body) {
        // add the comment text to the current comment
        parser.currentComment.setText(body);
    }
}
