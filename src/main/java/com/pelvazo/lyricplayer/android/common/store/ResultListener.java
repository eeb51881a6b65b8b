/*
 * Receives a finished search's list, which SongListTask may pass as null.
 */
package com.pelvazo.lyricplayer.android.common.store;

import java.util.List;

public interface ResultListener<T> {

	void onResults(List<T> result);
	
}
