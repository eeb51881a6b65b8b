package com.pelvazo.common.view;

import android.view.View;

final class AttachedClickListener implements View.OnClickListener
{
   private View.OnClickListener delegate;
   
   AttachedClickListener(View.OnClickListener delegate)
   {
      super();
      this.delegate = delegate;
   }
   
   @Override
   public final void onClick(View v)
   {
      // only run the user's method if the view is attached
      if (v.getHandler() != null)
      {
         // getHandler() is null while the view is detached from a window, so those clicks are
         // dropped.
         delegate.onClick(v);
      }
   }
}
