package com.pelvazo.common.view;

/** Listens for trigger events. */
public interface TriggerListener
{
   /**
    * Called for each trigger; carries no data.
    */
   public abstract void onTrigger();
}
