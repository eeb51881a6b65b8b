/*
 * Fetches the friend list for the activity's social network and decides what the finder screen
 * shows. A missing result shows an error. An unsuccessful result either shows an error or opens a
 * social login dialog. A successful one stores the friends on the activity, sorts them and shows
 * them; nothing happens once the task is cancelled.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.gigya.FriendNameComparator;
import com.pelvazo.common.gigya.SiteUidFirstComparator;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.RequestTask;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.FriendListResponse;
import com.pelvazo.lyricplayer.android.common.dialog.LoginSocialDialog;

import java.util.Collections;

final class FriendFinderLoadTask extends RequestTask {
    final FriendFinderActivity activity;

    FriendFinderLoadTask(FriendFinderActivity activity, PelvaZoProtocol api) {
        super(api);
        this.activity = activity;
    }

    @Override
    public final void onPostExecute(Object result) {
        ApiResult<FriendListResponse> apiResult = (ApiResult<FriendListResponse>) result;
        
        if (!isCancelled()) {
            if (apiResult == null || apiResult.getData() == null) {
                activity.showError();
                return;
            }
            if (!apiResult.success) {
                // ask for a login unless the network is already linked to the account
                boolean networkAssociated = false;
                // The loop checks every provider without stopping at the first match; the flag
                // only records whether any provider value equals the activity's network.
                for (SocialProvider social : apiResult.getData().getProviders()) {
                    if (activity.network.equals(social.getValue())) {
                        networkAssociated = true;
                    }
                }
                
                if (networkAssociated) {
                    activity.showError();
                } else {
                    LoginSocialDialog loginDialog = new LoginSocialDialog();
                    loginDialog.setLoginArguments(activity.network, null);
                    // The activity is registered to receive the dialog's result, with request code
                    // 1.
                    activity.getPager().showDialogForResult(loginDialog, activity, 1);
                }
                return;
            }
            
            activity.friends = apiResult.getData().getFriends();
            Collections.sort(activity.friends, new FriendNameComparator());
            // Collections.sort is stable, so after this second sort the friends are grouped by
            // SiteUidFirstComparator and keep their name order within each group.
            Collections.sort(activity.friends, new SiteUidFirstComparator());
            activity.showFriends();
        }
    }
}
