/*
 * Fetches the Tumblr user's blog names with the given credentials and picks where the post goes.
 * One blog is saved and the post is resubmitted, several blogs open a picker, and a failure queues
 * a retry.
 */
package com.pelvazo.lyricplayer.android.community.external;

import com.pelvazo.common.oauth.credentials.OAuthCredentials;
import com.pelvazo.common.tumblr.UserInfoResult;
import com.pelvazo.common.tumblr.UserInfoTask;
import com.pelvazo.lyricplayer.android.common.dialog.TumblrBlogPickerDialog;

final class TumblrBlogListTask extends UserInfoTask {
   final PostFragment fragment;

   TumblrBlogListTask(PostFragment fragment, OAuthCredentials creds) {
      super(creds);
      this.fragment = fragment;
   }

   @Override
   public final void onPostExecute(UserInfoResult object) {
      UserInfoResult result = object;
      // The base class handles the result first; a cancelled task then does nothing more.
      super.onPostExecute(result);
      if (!isTaskCancelled()) {
         // An empty blog list is treated like a failed request and leads to the retry.
         if (result.success && !result.blogNames.isEmpty()) {
            if (result.blogNames.size() == 1) {
               fragment.getPreferenceTools().setTumblrBlogName(result.blogNames.get(0));
               fragment.submitPost();
            }
            else {
               TumblrBlogPickerDialog d = new TumblrBlogPickerDialog();
               d.setBlogNames(result.blogNames);
               // The chosen blog returns to PostFragment under request code 7.
               fragment.getPager().startFragmentForResult(d, fragment, 7);
            }
         }
         else {
            fragment.postRunnable(new TumblrBlogListRetryRunnable(this));
         }
      }
   }
}
