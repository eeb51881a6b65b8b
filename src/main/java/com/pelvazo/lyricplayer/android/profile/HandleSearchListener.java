/*
 * Callback for the server handle search. On success it replaces the adapter's handle list and
 * filters the current word again. onFinish clears the controller's task, so the next word change
 * starts a fresh search; the start and error callbacks do nothing.
 */
package com.pelvazo.lyricplayer.android.profile;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.StringListHolder;

final class HandleSearchListener implements ResultCallback<StringListHolder>
{
  final AutocompleteController controller;
  HandleSearchListener(AutocompleteController owner) { this.controller = owner; }
  
  @Override
  public void onSuccess(StringListHolder resultObj, String queryKey) 
  {
    this.controller.adapter.setHandles(resultObj.getStrings());
    this.controller.adapter.getFilter().filter(controller.inputView.getCurrentWord());    
  }
  
  @Override
  public void onFinish() 
  {
    this.controller.task = null;
  }
  
  @Override
  public void onStart() { }
  @Override
  public void onError(NetworkDataError error, int statusCode) { }
}
