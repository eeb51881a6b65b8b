/*
 * Sends one PendingLike to the server as a SetCommentRequest built from its song id and like flag.
 * It tells the owning LikeHelper whether the result code was 0. A cancelled task, or one whose
 * helper was removed by detach, reports nothing.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.twapi.SetCommentRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.CommentTask;

final class LikeTask extends CommentTask {
    
    private LikeHelper helper;
    private PendingLike pending;
    
    @Override
    protected final void onPostExecute(Object result) {
        Integer code = (Integer)result;
        
        if (!isCancelled() && helper != null) {
            helper.onCompleted(pending, code.intValue() == 0);
        }
    }
    
    public LikeTask(LikeHelper helper, PelvaZoProtocol requestContext, PendingLike pending) {
        super(requestContext, new SetCommentRequest(requestContext, pending.songId, true, pending.like, null));
        this.helper = helper;
        this.pending = pending;
    }
    
    public final void detach() {
        helper = null;
    }
}
