package com.pelvazo.common.view;

/** Notification of selected item position changes. */
public interface PositionSelectListener
{
   /**
    * The selection has changed to other position.
    * 
    * @param position
    *           the new position
    */
   public void onPositionSelected(int position);
}
