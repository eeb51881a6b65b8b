/*
 * Receives position changes, arrivals at either end, and touch release.
 */
package com.pelvazo.common.view;

public interface SliderListener
{
   public void onTouchReleased();

   public void onReachedMin(int position);

   public void onReachedMax(int position);

   public void onPositionChanged(int position);
}
