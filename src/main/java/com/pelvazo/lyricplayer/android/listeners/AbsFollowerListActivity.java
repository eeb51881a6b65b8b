/*
 * Base for follower-list screens that run follow and unfollow through DialogFollowUser and route
 * the outcome back to subclass hooks. follow and unfollow build the dialog with the user's id and
 * a flag, false to follow and true to unfollow. They then start it through the pager with this
 * fragment as callback and request code 1. When the dialog reports back, onResult reads the same
 * flag from the result bundle and calls onFollowResult or onUnfollowResult. Subclasses supply
 * cancelTasks, which runs when the view is destroyed, and updateEmptyState.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.lyricplayer.android.listeners.songbox.NoFollowersFragment;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;

public abstract class AbsFollowerListActivity extends NoFollowersFragment implements ResultCallback {
    
    @Override
    public void onDestroyView() {
        // Subclass work is cancelled before the parent's view teardown runs.
        cancelTasks();
        super.onDestroyView();
    }
    
    protected abstract void cancelTasks();
    protected abstract void updateEmptyState();
    
    protected final void follow(final ListenerProfileInfo info) {
        DialogFollowUser dfu = new DialogFollowUser();
        dfu.setUserArguments(info.toUserId(), false);
        getPager().startFragmentForResult(dfu, this, 1);
    }
    
    protected final void unfollow(final ListenerProfileInfo info) {
        DialogFollowUser dfu = new DialogFollowUser();
        dfu.setUserArguments(info.toUserId(), true);
        getPager().startFragmentForResult(dfu, this, 1);
    }
    
    /**
     * Empty hook for subclasses. onResult calls it when the dialog's flag is false, which is the
     * case for requests made through follow. The result passed in may be null or unsuccessful.
     */
    protected void onFollowResult(UserId user, ApiStdResult apiResult) {
        
    }
    
    protected void onUnfollowResult(UserId user, ApiStdResult apiResult) {
        
    }
    
    /**
     * Clears the current adapter before setting the new one.
     */
    @Override
    public final void setListAdapter(final ListAdapter adapter) {
        super.setListAdapter(null);
        super.setListAdapter(adapter);
    }

    @Override
    public void onResult(int fragmentRequestCode, int fragmentResultCode,
            Bundle resultData) {
        // Both follow and unfollow use request code 1, so every dialog result arrives here; any
        // other request code is ignored.
        if(fragmentRequestCode == 1) { // follow
            new StringBuilder("AbsFollowerListActivity::onFragmentResult: [follow] code=")
            .append(fragmentResultCode)
            .append(" data[")
            .append(resultData)
            .append("]");
            
            // Only RESULT_OK is acted on; a cancelled result, such as the one the dialog sends on
            // first creation, is dropped.
            if(fragmentResultCode == Activity.RESULT_OK) {
                UserId user = DialogFollowUser.getUserId(resultData);
                
                if(user != null) {
                    boolean followRequest = DialogFollowUser.isFollowRequest(resultData);
                    ApiStdResult apiResult = DialogFollowUser.getApiResult(resultData);
                    
                    new StringBuilder("AbsFollowerListActivity::onFragmentResult: [follow] user[")
                    .append(user)
                    .append("] start=")
                    .append(followRequest)
                    .append(" apires[")
                    .append(apiResult)
                    .append("]");
                    
                    // The flag is true for requests made through unfollow, so a true flag goes to
                    // onUnfollowResult and false goes to onFollowResult.
                    if(followRequest) {
                        onUnfollowResult(user, apiResult);
                    } else {
                        onFollowResult(user, apiResult);
                    }
                }
            }
        }
    }

}
