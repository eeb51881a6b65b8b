/*
 * Decides, position by position, whether that position is accepted.
 */
package com.pelvazo.common.view;

public interface ScrollFilter
{
   public boolean accept(int position);
}
