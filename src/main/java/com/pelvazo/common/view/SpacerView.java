/*
 * Blank view whose measured height depends on its parent LyricListViewWidget's scroll offset mode
 * and on its type (0 header, 1 footer). Mode 0 gives no height. Mode 1 gives only the footer the
 * full list height. Mode 2 gives both half of it.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.view.View;

/**
 * A pane that requires some unused vertical space depending on the scroll
 * offset mode of the parent {@link LyricListViewWidget}.
 */
final class SpacerView extends View
{
   private final int type;

   public SpacerView(Context context, int type)
   {
      super(context);
      this.type = type;
   }

   @Override
   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int spacer = 0;

      // With no parent yet, the spacer measures to zero height.
      LyricListViewWidget list = (LyricListViewWidget) getParent();
      if (list != null)
      {
         // The height includes the list's top and bottom padding offsets.
         int listHeight =
               list.getHeight() + list.getTopPaddingOffset()
                     + list.getBottomPaddingOffset();

         switch (list.getScrollOffsetMode())
         {
            case 0:
            {
               spacer = 0;
            }
               break;

            case 1:
            {
               // only the footer takes the full height
               switch (type)
               {
                  case 0:
                     spacer = 0;
                     break;

                  case 1:
                     spacer = listHeight;
                     break;

                  default:
                     throw new AssertionError();
               }
            }
               break;

            case 2:
            {
               // A 600 px list with zero padding offsets gets 300 px above and below, so the first
               // and last rows can reach its middle.
               spacer = listHeight / 2;
            }
               break;

            default:
               throw new AssertionError();
         }
      }

      // Keeps the width from super.onMeasure and replaces only the height.
      setMeasuredDimension(getMeasuredWidth(), spacer);
   }
}
