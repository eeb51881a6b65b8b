/*
 * Applies likes and unlikes of songbox items to the local model at once, then sends them to the
 * server one at a time. schedule updates the item's liked flag, like list and count, stores the
 * item through the cache manager, logs analytics and queues a PendingLike. processPending starts a
 * LikeTask for the head of the queue only when no task is running. onCompleted clears the finished
 * task, records the metric on success and starts the next one. stop cancels and detaches the
 * running task and drops everything still queued.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.text.TextUtils;

import com.pelvazo.common.twapi.model.Like;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.AnalyticsScreenProvider;
import com.pelvazo.lyricplayer.android.sessionm.SessionMAction;

import java.util.Iterator;
import java.util.LinkedList;

public final class LikeHelper {
    
    /**
     * The single request in flight; null means processPending may start the next one.
     */
    LikeTask pendingTask;
    MainTabbedActivity activity;
    /**
     * First-in, first-out queue of requests not yet sent, holding at most one entry per history id
     * because schedule merges repeats.
     */
    private LinkedList<PendingLike> pending;
    
    /** Called by the running task once the server has answered. */
    final void onCompleted(PendingLike r, boolean success) {
        new StringBuilder("LikeHelper::onCompleted: r: ").append(r).append(" succ=").append(success);
        // Cleared before processPending runs so the next queued request can start; a failed
        // request is not queued again.
        pendingTask = null;
        
        if (success) {
        	PelvaZoAnalytics analytics = activity.getAnalytics();
        	if (analytics != null) {
        		analytics.setCustomMetric(5, (r.like) ? 1L : -1L);
        	}
        }
        
        processPending();
    }
    
    public LikeHelper(MainTabbedActivity activity) {
        this.activity = activity;
        pending = new LinkedList<PendingLike>();
    }
    
    /** Returns true if the value will have any effect. */
    public boolean schedule(SongboxListItemInfo song, boolean like, AnalyticsScreenProvider provider) {
        if (song == null) {
            return false;
        }
        
        String id = song.getHistoryId();
        // An item without a history id cannot be sent, so it is dumped for diagnostics and left
        // unchanged.
        if (TextUtils.isEmpty(id)) {
            SongboxListItemInfo.dumpInfo(song, "  ", "LikeHelper::schedule::item");
            return false;
        }
        
        new StringBuilder("LikeHelper::schedule: id[").append(id).append("] like=").append(like);
        
        //first, update the model that the UI representation binds to
        //and save it to the cache.
        LocalUserAccount user = activity.getUserAccount();
        
        song.setLiked(like);
        
        //adjust the like count locally
        int likeCnt = song.getLikeCount();
        // The count moves by one from the stored value: for example, 4 becomes 5 on a like and 3
        // on an unlike.
        if (like) {
        	song.addLike(new Like(user.getUuid(), user.getUserId().getUuid()));
        	++likeCnt;
        } else {
        	song.removeLike(user.getUserId().getUuid());
        	--likeCnt;
        }
        song.setLikeCount(likeCnt);
        
        activity.getCacheManager().updateSongboxItem(song);
        
        //Analytics
        //	-Tag specific song has been liked/unliked
        PelvaZoAnalytics analytics = activity.getAnalytics();
        if (analytics != null) {
        	PelvaZoAnalytics.TwAnalyticScreen screen = null;
        	if (provider != null) {
        		screen = provider.getAnalyticsScreen();
        	}
        	String action;
        	if (like) {
        		action = (song.isSingle()) ? "single_like_twobble" : "group_like_twobble";
        	} else {
        		action = (song.isSingle()) ? "single_unlike_twobble" : "group_unlike_twobble";
        	}
        	// The screen event is sent only when a provider supplied a screen, while the social
        	// event is sent in every case.
        	if (screen != null) {
        		analytics.trackEvent(screen.toString(), action, null, 0L);
        	}
        	analytics.trackSocial(PelvaZoAnalytics.Network.PELVAZO.toString(), action, id);
        }
        
        //SessionM
        SessionMAction sessionAction = SessionMAction.COMMUNITY_SONG_LIKE;
        activity.syncSessionM();
        
        //queue changes. take care to consolidate multiple change requests
        //into a single one (multiple fav/unfav).
        boolean found = false;
        // If an item is liked and then unliked while the first request is still queued, only the
        // queued flag is flipped, so only the final choice is sent.
        Iterator<PendingLike> it = pending.iterator();
        while (!found && it.hasNext()) {
            PendingLike r = it.next();
            if (TextUtils.equals(r.songId, id)) {
                r.like = like;
                found = true;
            }
        }
        
        if (found) {
            new StringBuilder("LikeHelper::schedule: found in queue - id[").append(id).append("] like=").append(like);
        } else {
            pending.offer(new PendingLike(id, like));
            // Starts sending only when idle; otherwise onCompleted picks up the new entry after
            // the current task finishes.
            if (pendingTask == null) {
                processPending();
            }
        }
        return true;
    }
    
    public void stop() {
        new StringBuilder("LikeHelper::stop: cur=").append(pendingTask != null).append(" pending.sz=").append(pending.size());
        
        if (pendingTask != null) {
            // Detaching as well as cancelling keeps a late result from reaching onCompleted.
            pendingTask.cancel();
            pendingTask.detach();
            pendingTask = null;
        }
        pending.clear();
    }
    
    final void processPending() {
        if (pendingTask == null) {
            PendingLike r = pending.poll();
            if (r != null) {
                new StringBuilder("LikeHelper::processPending: r: ").append(r);
                pendingTask = new LikeTask(this, activity.getTwApiClient(), r);
                pendingTask.execute(new Void[0]);
            }
        }
    }
    
}
