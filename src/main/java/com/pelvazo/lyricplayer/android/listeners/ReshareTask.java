/*
 * Runs one reshare request for ReshareHelper, sending the request's title through the standard
 * request task, and reports success and any server message back to the helper.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.task.StdRequestTask;

final class ReshareTask extends StdRequestTask {

  private ReshareHelper helper;
  
  private ReshareRequest request;
  
  public ReshareTask(ReshareHelper helper, PelvaZoProtocol protocol, ReshareRequest request) {
    super(protocol, request.title);
    this.helper = helper;
    this.request = request;
  }
  
  @Override
  protected final void onPostExecute(Object res) {
    final ApiStdResult result = (ApiStdResult)res;
    // A cancelled or detached task reports nothing. A null result counts as a failure with no
    // message.
    if (!isCancelled() && helper != null) {
      helper.onCompleted(request, result != null && result.success,
          result != null ? result.message : null);
    }
  }
  
  public final void detach() {
    helper = null;
  }
  
}
