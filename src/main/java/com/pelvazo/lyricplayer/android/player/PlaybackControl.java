package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.media.MPDStatus;

/**
 * Player operations used by the lyric sync screens. In the shown implementations, getters return
 * -1 when no player is available.
 */
public interface PlaybackControl {

	  void connectService();
	  
	  /**
	   * @return the total duration of the current playing item
	   */
	  int getDuration();

	  /**
	   * @return the position
	   */
	  int getPosition();

	  boolean isPlaying();

	  boolean isConnected();

	  void pause();
	  
	  void play();

	  void reset();

	  void restart();
	 
	  void seekTo(int seconds);

	  void updateStatus(MPDStatus status);
	
}
