package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.network.NetworkDataError;

/**
 * Callback used to retrieve an object from cache.  The difference from ResultCallback is that
 * there is no timestamp argument for the result.
 */
public interface CacheCallback<T> {
    
    void onStarted();   
	
    void onError(NetworkDataError error, int reason);

	void onResult(T data);
  
	void onFinished();  
}
