/*
 * Sends a request that flags one song for review in the background, then shows a short toast with
 * the outcome. `flagSong` builds a `SongboxRequest` from the current session and the song id. It
 * returns true only when the result is non-null and reports success. A failed result and any
 * thrown exception both give false. `doInBackground` passes that Boolean to `onPostExecute`, which
 * picks the success or failure string unless the task was cancelled.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.content.Context;
import android.widget.Toast;

import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.resources.StringResources;

public final class FlagForReviewTask extends ApiAsyncTask {
  private final Context context;
  
  private final String songId;
  
  public FlagForReviewTask(Context context, PelvaZoProtocol protocol, String songId) {
    super(protocol);
    // Holding the application context lets the toast be shown after the request finishes without
    // keeping the caller's own context.
    this.context = context.getApplicationContext();
    this.songId = songId;
  }

  private Boolean flagSong() {
    ApiStdResult r;
    Boolean success = false;
    try {
      SongboxRequest req = new SongboxRequest(getSession(), this.songId);
      r = req.sendRequest();
      // A null result falls into the else branch as well, so it counts as a failure just like
      // `success == false`.
      if (r != null && r.success) {
        success = true;
      } else {
        StringBuilder sb = new StringBuilder("SetFlagForReviewTask:");
        sb.append("Could not flag song for review: ");
        if (r != null) {
          sb.append(r.errorCode);
        }
        sb.append(", ");
        if (r != null) {
          sb.append(r.message);
        }
        success = false;
      } 
    } catch (Exception ex) {
      success = false;
    } 
    return success;
  }
  
  @Override
  protected final Object doInBackground(Object[] params) {
    return flagSong();
  }
  
  @Override
  protected final String getAnalyticsName() {
    return ApiUrls.flagSongPlayUrl;
  }
  
  @Override
  protected final void onPostExecute(Object result) {
    Boolean reviewStatusFlaggedStatus = (Boolean)result;
    // A cancelled task shows no toast at all.
    if (!isCancelled()) {
      int str = StringResources.review_flagged_unsuccessfully;
      // A null result, or false, keeps the "unsuccessfully" string.
      if (reviewStatusFlaggedStatus != null && reviewStatusFlaggedStatus.booleanValue())
        str = StringResources.review_flagged_successfully; 
      Toast.makeText(this.context, str, Toast.LENGTH_SHORT).show();
    } 
  }
}
