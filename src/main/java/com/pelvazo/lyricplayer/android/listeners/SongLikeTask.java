/*
 * Reports the outcome of a like or unlike request to the song details fragment. Unless the task
 * was cancelled, it clears the fragment's likeTask first and passes back the state that was
 * requested.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.twapi.SetCommentRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.CommentTask;

final class SongLikeTask extends CommentTask {

  final SongDetailsFragment fragment;
  
  final boolean enabled;
  
  SongLikeTask(SongDetailsFragment fragment, PelvaZoProtocol pelvaZo, SetCommentRequest req,
      boolean enabled) {
    super(pelvaZo, req);
    this.fragment = fragment;
    this.enabled = enabled;
  }
  
  @Override
  public final void onPostExecute(Object res) {
    final Integer result = (Integer)res;
    if (isCancelled()) {
      return;
    }
    fragment.likeTask = null;
    final int code = result;
    // Code 0 is success. On an error, the fragment gets success false, code 0 and the throwable.
    fragment.onLikePosted(enabled, 0 == code, code, null);
  }

  @Override
  protected final void onError(Throwable err) {
    if (isCancelled()) {
      return;
    }
    fragment.likeTask = null;
    fragment.onLikePosted(enabled, false, 0, err);
  }
  
}
