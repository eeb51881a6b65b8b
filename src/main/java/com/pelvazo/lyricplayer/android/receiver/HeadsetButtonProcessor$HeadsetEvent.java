package com.pelvazo.lyricplayer.android.receiver;

/**
 * User driven events as captured on the headphone cord.
 *
 */
public enum HeadsetButtonProcessor$HeadsetEvent {

  NONE,
  
  /**
   * User pressed stop button
   */
  STOP,

  /**
   * User pressed play/pause button
   */
  PLAYPAUSE,

  /**
   * User pressed next button
   */
  NEXT,

  /**
   * User pressed previous button
   */
  PREV,

  
  /**
   * User pressed single center button
   */
  CLICK,

  /**
   * User pressed center button twice in a short period of time
   */
  DOUBLE_CLICK,

  /**
   * User held the center button down
   */
  LONG_PRESS;

  
}
