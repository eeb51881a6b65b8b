/*
 * Notified with the start and end of a changed range.
 */
package com.pelvazo.common.view;

public interface RangeChangeListener
{
   public void onRangeChanged(int start, int end);
}
