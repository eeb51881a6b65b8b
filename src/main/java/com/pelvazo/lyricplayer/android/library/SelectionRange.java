/*
 * Mutable start/end pair that holds a list selection; both values are -1 until setRange is called.
 */
package com.pelvazo.lyricplayer.android.library;

/** struct to publish selection */
public final class SelectionRange
{
   /** constructor */
   public SelectionRange()
   {  setRange(-1, -1);   }

   public final int getStart()
   {  return this.start;  }

   public final int getEnd()
   {  return this.end;    }

   /** setter */
   public final void setRange(int start, int end)
   {
      // No ordering is enforced, so start may exceed end.
      this.start = start;
      this.end = end;
   }

   /** selected items */
   private int start, end;
}
