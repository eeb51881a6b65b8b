/*
 * Reads characters by position and reports whether more remain.
 */
package com.pelvazo.common.view;

public interface CharSource
{
   public char charAt(int position);

   public boolean hasMore();
}
