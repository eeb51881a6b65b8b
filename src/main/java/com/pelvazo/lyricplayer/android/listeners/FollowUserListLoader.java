/*
 * Loads one page of follow users off the main thread and hands it back to the owning activity.
 * doInBackground calls the activity's fetchFollowers with the stored query and page. It records in
 * the shared PaginationInfo whether another page may exist, then wraps either the list or the
 * thrown error in an AsyncResult. onPostExecute routes that result to onLoadFinished or
 * onLoadFailed.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.model.PaginationInfo;

import java.util.List;

final class FollowUserListLoader extends com.pelvazo.common.task.AsyncTaskBase {
    final FollowUserListActivity activity;
    /**
     * Shared with the caller; its more flag is written from the background thread in fetchUsers.
     */
    private PaginationInfo paginationInfo;
    private String searchQuery;

    public FollowUserListLoader(FollowUserListActivity activity, PaginationInfo paginationInfo, String searchQuery) {
        super();
        this.activity = activity;
        this.paginationInfo = paginationInfo;
        this.searchQuery = searchQuery;
    }

    @Override
    public final void onPostExecute(Object data) {
        AsyncResult<List<FollowUser>> result = (AsyncResult<List<FollowUser>>) data;
        // Results are passed to the activity only when isCancelled() is false.
        if (!isCancelled()) {
            if (result != null && result.result != null) {
                activity.onLoadFinished(this, result.result, paginationInfo);
            } else {
                Throwable error = (result != null) ? result.error : null;
                activity.onLoadFailed(this, error);
            }
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchUsers();
    }

    private AsyncResult<List<FollowUser>> fetchUsers() {
        try {
            List<FollowUser> followerList = activity.fetchFollowers(searchQuery, paginationInfo);
            // a full page means more results may follow
            boolean hasMore = paginationInfo.getLimit() <= followerList.size();
            paginationInfo.setMore(hasMore);
            return new AsyncResult<>(followerList);
        } catch (Throwable throwable) {
            return new AsyncResult<>(throwable);
        }
    }
}
