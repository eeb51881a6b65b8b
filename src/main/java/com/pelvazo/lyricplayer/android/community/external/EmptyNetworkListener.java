/*
 * Network result callback that ignores every event: start, success, error and finish all do
 * nothing. A request can therefore be sent without reacting to its outcome.
 */
package com.pelvazo.lyricplayer.android.community.external;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;

final class EmptyNetworkListener implements ResultCallback {
   final PostFragment fragment;

   EmptyNetworkListener(PostFragment postFragment) {
      super();
      fragment = postFragment;
   }

   @Override
   public final void onError(NetworkDataError error, int code) {
   }

   @Override
   public final void onFinish() {
   }

   @Override
   public final void onStart() {
   }

   @Override
   public final void onSuccess(Object object, String responseString) {
   }
}
