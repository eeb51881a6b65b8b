/*
 * Reports the outcome of posting a comment back to the song details fragment. Unless the task was
 * cancelled, it first clears the fragment's commentSender and then calls onCommentPosted with the
 * posted comment.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.twapi.SetCommentRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.Comment;
import com.pelvazo.common.twapi.parser.CommentTask;

final class CommentPostTask extends CommentTask {

  final SongDetailsFragment fragment;
  
  final Comment comment;
  
  CommentPostTask(SongDetailsFragment fragment, PelvaZoProtocol pelvaZo, SetCommentRequest req,
      Comment postedComment) {
    super(pelvaZo, req);
    this.fragment = fragment;
    comment = postedComment;
  }
  
  @Override
  public final void onPostExecute(Object res) {
    final Integer result = (Integer)res;
    if (isCancelled()) {
      return;
    }
    fragment.commentSender = null;
    final int code = result;
    // A result code of 0 counts as success, and any other code is passed on as a failure together
    // with the code.
    fragment.onCommentPosted(comment, 0 == code, code, null);
  }

  @Override
  protected final void onError(Throwable err) {
    if (isCancelled()) {
      return;
    }
    fragment.commentSender = null;
    // Errors pass a code of 0 with success set to false. The success flag and the throwable, not
    // the code, tell an error apart from success.
    fragment.onCommentPosted(comment, false, 0, err);
  }
  
}
