package com.pelvazo.common.view;

/**
 * Receives paired start and stop notifications via onDragStart and onDragStop.
 */
public interface StartStopListener
{
   public void onDragStart();

   public void onDragStop();
}
