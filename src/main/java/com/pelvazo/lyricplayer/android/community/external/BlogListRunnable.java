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
      // On success only the networks with errors are listed, and providerErrors must then be non-null.
      // Otherwise "pelvazo" comes first, followed by any known accounts.
      if (settings.success) {
         blogNamesList = new ArrayList(settings.providerErrors.keySet());
      }
      else {
         blogNamesList = new ArrayList();
         blogNamesList.add("pelvazo");
         if (settings.providerErrors != null) {
            blogNamesList.addAll(settings.providerErrors.keySet());
         }
      }
      fragment.shareToNetworks(blogNamesList);
   }
}
