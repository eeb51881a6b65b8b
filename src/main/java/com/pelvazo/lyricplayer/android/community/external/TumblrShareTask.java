/*
 * Posts a photo file to a Tumblr blog and routes the HTTP response code. 201 shows the post
 * result, 401 sends the user to log in, and any other code queues a retry.
 */
package com.pelvazo.lyricplayer.android.community.external;

import com.pelvazo.common.oauth.credentials.OAuthCredentials;
import com.pelvazo.common.tumblr.PhotoPostTask;
import com.pelvazo.lyricplayer.android.common.dialog.TumblrLoginActivity;

final class TumblrShareTask extends PhotoPostTask {
   /**
    * The account state and draft are kept so that the result screen, a re-login or a retry can
    * reuse the same post.
    */
   final PostAccountState data;
   final PostFragment fragment;
   final PostDraft callbacks;

   TumblrShareTask(PostFragment fragment, OAuthCredentials creds, String blogName, String filePath, PostAccountState tumblrData, PostDraft pendingRequest) {
      super(creds, blogName, filePath);
      this.fragment = fragment;
      data = tumblrData;
      callbacks = pendingRequest;
   }

   @Override
   public final void onPostExecute(Integer object) {
      Integer responseCode = object;
      // The base handling runs first. A cancelled task neither hides the progress nor acts on the
      // code.
      super.onPostExecute(responseCode);
      new StringBuilder("PostFragment::shareTumblr:responseCode:").append(responseCode);
      if (!isTaskCancelled()) {
         fragment.showProgress(false);
         if (responseCode.intValue() == 201) {
            fragment.showPostResult(data, callbacks);
         }
         else {
            if (responseCode.intValue() == 401) {
               // not authorized: log in again and resume this post afterwards
               fragment.pendingResult = data;
               fragment.pendingRequest = callbacks;
               fragment.getPager().startFragmentForResult(new TumblrLoginActivity(), fragment, 6);
            }
            else {
               fragment.postRunnable(new TumblrShareRetryRunnable(this));
            }
         }
      }
   }
}
