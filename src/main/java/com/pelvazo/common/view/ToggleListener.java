/*
 * Receives a ToggleImageButton together with a boolean on state.
 */
package com.pelvazo.common.view;

public interface ToggleListener
{
   public void onToggled(ToggleImageButton button, boolean on);
}
