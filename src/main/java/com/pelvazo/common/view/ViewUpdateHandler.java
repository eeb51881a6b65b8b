/*
 * Handler for an AbsRemoteImageView3 that calls updateImage when message 1 arrives. Any other
 * message goes to the base Handler.
 */
package com.pelvazo.common.view;

import android.os.Handler;
import android.os.Message;

final class ViewUpdateHandler extends Handler
{
   /** The owner. */
   final AbsRemoteImageView3 owner;

   ViewUpdateHandler(AbsRemoteImageView3 view)
   {
      super();
      this.owner = view;
   }

   @Override
   public final void handleMessage(Message msg)
   {
      boolean handled = true;

      switch (msg.what)
      {
         // update the image
         case 1:
            owner.updateImage();
            break;

         // unknown message
         default:
            handled = false;
            break;
      }

      if (!handled)
      {
         // Unrecognized codes go to Handler.handleMessage, which does nothing by default.
         super.handleMessage(msg);
      }
   }
}
