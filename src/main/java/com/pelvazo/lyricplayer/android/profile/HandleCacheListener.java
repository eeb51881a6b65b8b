/*
 * Receives the loaded mention history for the controller. It installs the result as the adapter's
 * lookup cache and filters the current word again, so the popup reflects the new data. onFinished
 * drops the controller's request reference; the start and error callbacks do nothing.
 */
package com.pelvazo.lyricplayer.android.profile;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.cache.MentionSet;

final class HandleCacheListener implements CacheCallback
{
  final AutocompleteController owner;
  HandleCacheListener(AutocompleteController owner) { this.owner = owner; }
  
  @Override
  public void onStarted() 
  { 
  }
  
  @Override
  public void onResult(Object resultObj) 
  {
    // The result must be a MentionSet; any other type throws ClassCastException.
    MentionSet cache = (MentionSet)resultObj;
    owner.adapter.setCache(cache);
    owner.adapter.getFilter().filter(owner.inputView.getCurrentWord());
  }
  
  @Override
  public void onFinished() 
  { 
    owner.cacheRequest = null; 
  }
  
  @Override
  public void onError(NetworkDataError error, int statusCode) 
  { 
  }
}
