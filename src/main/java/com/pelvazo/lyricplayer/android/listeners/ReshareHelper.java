/*
 * Queues reshare requests for songbox items and runs them one at a time. schedule rejects null
 * items, items without a history id or title, and items the current user has already reshared.
 * Otherwise it updates the item locally at once (profile added, share count raised, cache saved)
 * and queues a request unless an equal one is waiting. processPending starts a ReshareTask only
 * when none is active. onCompleted clears the active task, shows a toast, tracks analytics on
 * success and starts the next request. stop cancels and detaches the active task and empties the
 * queue.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelvazo.common.twapi.model.ResharesInfo;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.AnalyticsScreenProvider;
import com.pelvazo.lyricplayer.android.sessionm.SessionMAction;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.Iterator;
import java.util.LinkedList;

public final class ReshareHelper {

  /**
   * Non-null while a request is running; this single slot is what keeps requests one at a time.
   */
  ReshareTask activeTask;

  /**
   * Waiting requests in first-in, first-out order. A request whose history id and title equal a
   * queued one is not added again.
   */
  private LinkedList<ReshareRequest> pending;
  
  MainTabbedActivity activity;
  
  void onCompleted(ReshareRequest request, boolean succ, String msg) {
    new StringBuilder("ReshareHelper::onCompleted:")
        .append(" r: ").append(request)
        .append(" succ=").append(succ)
        .append(" msg[").append(msg).append("]");
    // Must be cleared before processPending below, which would otherwise see a running task and
    // not start the next request.
    activeTask = null;
    if (succ) {
      msg = activity.getString(StringResources.song_was_reshared);
      final PelvaZoAnalytics an = activity.getAnalytics();
      if (an != null) {
        if (request.screen != null) {
          an.trackEvent(request.screen.toString(), "reshare", null, 0L);
        }
        an.trackSocial(PelvaZoAnalytics.Network.PELVAZO.toString(), "reshare",
            request.historyId);
        an.setCustomMetric(6, 1L);
      }
    } else if (TextUtils.isEmpty(msg)) {
      msg = activity.getString(StringResources.communications_error);
    }
    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    processPending();
  }
  
  public ReshareHelper(MainTabbedActivity activity) {
    this.activity = activity;
    pending = new LinkedList<ReshareRequest>();
  }
  
  /** @param screenProvider can be null
   * @return true if scheduled for resharing, false otherwise */
  public final boolean schedule(SongboxListItemInfo item, AnalyticsScreenProvider screenProvider) {
    if (item == null) {
      return false;
    }
    final ResharesInfo reshares = item.getReshares();
    final ReshareRequest req = new ReshareRequest(item.getHistoryId(), 
        reshares.getTitle(), 
        screenProvider != null ? screenProvider.getAnalyticsScreen() : null);
    // Both of these checks return before any state changes, so a rejected item is left untouched.
    if (TextUtils.isEmpty(req.historyId)) {
      SongboxListItemInfo.dumpInfo(item, "  ", "ReshareHelper::schedule::item");
      return false;
    }
    if (TextUtils.isEmpty(req.title)) {
      SongboxListItemInfo.dumpInfo(item, "  ", "ReshareHelper::schedule::item");
      return false;
    }
    // Check whether the current user has reshared this item
    final LocalUserAccount acc = activity.getUserAccount();
    // Returns false, without touching the item, when the user's uuid is already among the reshare
    // profiles.
    if (reshares.containsProfile(acc.getUserId().getUuid())) {
      new StringBuilder("ReshareHelper::schedule:")
          .append(" not resharing because user already shared this item.")
          .append(" req:").append(req);
      return false;
    }
    
    new StringBuilder("ReshareHelper::schedule:")
      .append(" req:").append(req);
    
    // record the user profile in the reshare item
    reshares.addProfile(acc.getUserProfile(activity.getTwApiClient()));
    // increment the shares by 1
    item.setShareCount(item.getShareCount() + 1);
    // Save the updated item in the cache
    activity.getCacheManager().updateSongboxItem(item);
    final MainTabbedActivity mainActivity = activity;
    SessionMAction action = SessionMAction.COMMUNITY_SONG_RESHARE;
    mainActivity.syncSessionM();
    // if not found in queue, schedule a request
    boolean inPending = false;
    // Stops at the first queued request with an equal history id and title. TextUtils.equals
    // treats two nulls as equal.
    for (Iterator<ReshareRequest> iter = pending.iterator(); 
        !inPending && iter.hasNext();) {
      final ReshareRequest r = iter.next();
      inPending = (TextUtils.equals(r.historyId, req.historyId) &&
          TextUtils.equals(r.title, req.title));
    }
    if (inPending) {
      new StringBuilder("ReshareHelper::schedule:")
        .append(" found in queue - req:").append(req);
      
    } else {
      pending.offer(req);
      if (activeTask == null) {
        processPending();
      }
    }
    // Also true when an equal request was already queued, because the item's profile list and
    // share count were updated in either case.
    return true;
  }
  
  public final void stop() {
    new StringBuilder("ReshareHelper::stop:")
        .append(" cur=").append(activeTask != null)
        .append(" pending.sz=").append(pending.size());
    if (activeTask != null) {
      // Detaching as well as cancelling keeps a task that finishes anyway from calling onCompleted
      // on this helper.
      activeTask.cancel();
      activeTask.detach();
      activeTask = null;
    }
    pending.clear();
  }
  
  final void processPending() {
    if (activeTask == null) {
      final ReshareRequest r = pending.poll();
      if (r != null) {
        new StringBuilder("ReshareHelper::processPending:")
          .append(" r: ").append(r);
        activeTask = new ReshareTask(this, activity.getTwApiClient(), r);
        activeTask.execute(new Void[0]);
      }
    }
  }
  
}
