package com.pelvazo.common.view;

/**
 * Receives paired start and stop notifications via onStart2 and onStop2.
 */
public interface StartStopListener
{
   public void onStart2();

   public void onStop2();
}
