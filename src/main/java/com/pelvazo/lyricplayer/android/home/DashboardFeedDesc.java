/*
 * Keeps one dashboard feed's items together with its paging, loading, error and refresh-time
 * state, and serves as the CacheCallback for the RefreshableCache that a subclass returns from
 * getCache. refresh and loadNextPage start loads and store the returned Cancellable in
 * pendingRequest. The cache answers through onResult, which replaces items; onFinished, which
 * clears pendingRequest; and onError, which records lastError. saveState and restoreState copy
 * this state to and from a Bundle under feed-scoped keys, and isStale judges from that state
 * whether a refresh is due.
 */
package com.pelvazo.lyricplayer.android.home;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.cache.RefreshableCache;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

import java.util.ArrayList;

public abstract class DashboardFeedDesc implements CacheCallback {
    public final DashboardFeed feed;
    public final boolean cached;
    public final int pageSizeUnused;
    public final int sortUnused;
    public final int pageSize;
    public final boolean canLoadMore;
    public final int limitUnused;
    public final int offsetUnused;
    public final PelvaZoAnalytics.TwAnalyticScreen analyticsScreen;

    /**
     * The shown methods replace its contents in place and never reassign it, so callers holding
     * this list see each update.
     */
    public ArrayList<SongboxListItemInfo> items;
    public DashboardFeedProvider listener;
    /**
     * A value of -1 means no page is loaded yet, which is what hasPage() checks; refresh resets it
     * to -1 and loadNextPage moves it forward.
     */
    public int lastPage;
    /**
     * Non-null while a cache load is in flight, which is what isLoading() reports; cancelLoad and
     * onFinished clear it, but onError does not.
     */
    public Cancellable pendingRequest;
    public long lastRefreshTime;
    public NetworkDataError lastError;

    public DashboardFeedDesc(DashboardFeed feed, boolean cached, int pageSizeUnused, int sortUnused, int pageSize,
                             int limitUnused, int offsetUnused, PelvaZoAnalytics.TwAnalyticScreen analyticsScreen) {
        this.feed = feed;
        this.cached = cached;
        this.pageSizeUnused = pageSizeUnused;
        this.sortUnused = sortUnused;
        this.pageSize = pageSize;
        this.canLoadMore = true;
        this.limitUnused = limitUnused;
        this.offsetUnused = offsetUnused;
        this.analyticsScreen = analyticsScreen;

        items = new ArrayList<SongboxListItemInfo>();
        lastPage = -1;
    }

    /**
     * Joins the caller's prefix and the feed's enum name, so prefix home with feed POPULAR yields
     * home_POPULAR and keys such as home_POPULAR.items.
     */
    private String keyPrefix(String prefix) {
        prefix += "_" + feed.name();
        return prefix;
    }

    public abstract RefreshableCache<SongboxListItemInfo> getCache();

    public final void cancelLoad() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    @Override
    public final void onStarted() {
        // none
    }

    @Override
    public final void onResult(Object result) {
        ArrayList<SongboxListItemInfo> resultList = (ArrayList<SongboxListItemInfo>) result;

        // ArrayList.equals compares element by element, so an identical list returns here without
        // touching items or notifying the listener; a null result never equals items, so it falls
        // through and clears the list.
        if (items.equals(resultList)) {
            int resultListSize = resultList != null ? resultList.size() : 0;
            new StringBuilder("DashboardFeedDesc::").append(feed.name()).append("::onCacheDataReady: cnt=")
                    .append(resultListSize).append(" - no change");
            return;
        }

        int resultListSize = resultList != null ? resultList.size() : 0;
        new StringBuilder("DashboardFeedDesc::").append(feed.name()).append("::onCacheDataReady: cnt=")
                .append(resultListSize);

        items.clear();

        if (resultList != null && resultList.size() > 0) {
            items.addAll(resultList);
        }

        // New data leads to unregisterItem on the listener, while onFinished calls registerItem.
        if (listener != null) {
            listener.unregisterItem(this);
        }
    }

    @Override
    public final void onFinished() {
        new StringBuilder("DashboardFeedDesc::").append(feed.name()).append("::onStopLoad: ");

        pendingRequest = null;

        if (listener != null) {
            listener.registerItem(this);
        }
    }

    @Override
    public final void onError(NetworkDataError err, int errorCode) {
        new StringBuilder("DashboardFeedDesc::").append(feed.name()).append("::onCacheDataError: err=").append(err);
        this.lastError = err;
    }

    public final void restoreState(Bundle ss, String prefix) {
        if (ss == null) {
            return;
        }

        String pref = keyPrefix(prefix);

        ArrayList<Parcelable> parcels = ss.getParcelableArrayList(pref + ".items");
        items.clear();

        if (parcels != null && parcels.size() > 0) {
            items.addAll((ArrayList) parcels);
        }

        // Bundle.getInt returns 0 for a missing key, so a bundle without this entry leaves
        // lastPage at 0 rather than -1.
        lastPage = ss.getInt(pref + ".last_page");

        String error = ss.getString(pref + ".last_error");
        if (!TextUtils.isEmpty(error)) {
            try {
                // A name that matches no constant throws, and the empty catch then keeps the
                // current lastError.
                lastError = NetworkDataError.valueOf(error);
            } catch (Exception e) {
            }
        }

        lastRefreshTime = ss.getLong(pref + ".last_refresh_time");
    }

    public final void saveState(Bundle ss, String prefix) {
        String pref = keyPrefix(prefix);

        ss.putParcelableArrayList(pref + ".items", items);

        ss.putInt(pref + ".last_page", lastPage);

        // With no error the key is not written, so a later restoreState leaves lastError unchanged
        // rather than clearing it.
        if (lastError != null) {
            ss.putString(pref + ".last_error", lastError.name());
        }

        ss.putLong(pref + ".last_refresh_time", lastRefreshTime);
    }

    public final boolean hasPage() {
        return lastPage >= 0;
    }

    public final boolean hasError() {
        return (lastError != null);
    }

    public final boolean isLoading() {
        return (pendingRequest != null);
    }

    public final void refresh() {
        cancelLoad();

        // Page 0 is requested below while lastPage stays -1, so hasPage() is false until
        // loadNextPage runs.
        this.lastPage = -1;
        this.lastError = null;
        this.lastRefreshTime = SystemClock.elapsedRealtime();

        RefreshableCache<SongboxListItemInfo> cache = getCache();
        cache.setEnabled(false);
        this.pendingRequest = cache.load(this, 0, this.pageSize);
    }

    public final boolean loadNextPage() {
        if (!canLoadMore) {
            return false;
        }

        lastError = null;

        // Counts the full pages already held, so pageSize must be nonzero. With pageSize 20 and 45
        // items, totalPages is 2: a lastPage of 0 jumps to 2, while a lastPage of 2 moves to 3.
        int totalPages = items.size() / pageSize;
        if (lastPage >= totalPages) {
            lastPage++;
        } else {
            lastPage = totalPages;
        }

        pendingRequest = getCache().load(this, lastPage, pageSize);

        return true;
    }

    public final boolean isStale() {
        if (items.isEmpty()) {
            return true;
        }

        if (lastRefreshTime <= 0) {
            return true;
        }

        // sinceRefresh holds the current elapsedRealtime, which restarts from zero at boot, so a
        // restored lastRefreshTime can exceed it.
        long sinceRefresh = SystemClock.elapsedRealtime();
        if (lastRefreshTime > sinceRefresh) { // Stale if the clock changed.
            return true;
        }

        RefreshableCache<SongboxListItemInfo> cache = getCache();
        if (cache.isEnabled()) { // Stale if refresh is enabled.
            return true;
        }

        // The value is treated as seconds: 0 or less becomes 7200, anything above 28800 becomes
        // 28800, and anything between is kept, so 600 stays 600.
        long secondsExpiry = cache.queryAll();

        if (secondsExpiry <= 0) {
            // No expiry. Use 2hr.
            secondsExpiry = 2 * 60 * 60;
        } else if (secondsExpiry > 8 * 60 * 60) {
            // Use max 8hr if more than that.
            secondsExpiry = 8 * 60 * 60;
        }

        long intervalToStaleness = secondsExpiry * 1000;

        // Stale once the last refresh is at least the interval old: with 7200 seconds the interval
        // is 7,200,000 ms, so a refresh at 1,000,000 ms counts as stale from 8,200,000 ms on.
        return (lastRefreshTime <= (sinceRefresh - intervalToStaleness));
    }

}
