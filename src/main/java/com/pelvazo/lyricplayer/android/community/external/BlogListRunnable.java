package com.pelvazo.lyricplayer.android.community.external;

import java.util.ArrayList;
import java.util.List;

final class BlogListRunnable implements Runnable {
   final PostFragment fragment;
   final PostAccountState settings;

   BlogListRunnable(PostFragment fragment, PostAccountState settings) {
      this.fragment = fragment;
      this.settings = settings;
   }

   @Override
   public final void run() {
      List blogNamesList = null;
      // Logged in lists only the account's blogs, and accountsByNetwork must then be non-null.
      // Otherwise "pelvazo" comes first, followed by any known accounts.
      if (settings.loggedIn) {
         blogNamesList = new ArrayList(settings.accountsByNetwork.keySet());
      }
      else {
         blogNamesList = new ArrayList();
         blogNamesList.add("pelvazo");
         if (settings.accountsByNetwork != null) {
            blogNamesList.addAll(settings.accountsByNetwork.keySet());
         }
      }
      fragment.showBlogNames(blogNamesList);
   }
}
