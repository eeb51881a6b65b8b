/*
 * Runs a follow or unfollow request for one row of an email search list and shows the outcome on
 * that row. The base task carries the action, the requesting user and the target id taken from the
 * profile. onPreExecute shows the row's progress indicator and onPostExecute hides it again after
 * reporting the result. Action 1 means follow, and any other value is handled as unfollow.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;
import android.widget.Toast;

import com.pelvazo.common.discover.EmailSearchResult;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.dialog.TemplateDialog;
import com.pelvazo.lyricplayer.android.common.dialog.AppAlertDialog;
import com.pelvazo.lyricplayer.android.views.EmailSearchItemView;
import com.pelvazo.lyricplayer.resources.StringResources;

final class FollowToggleTask extends FollowActionTask {
    /**
     * The row whose progress indicator, caption and bound EmailSearchResult data are updated when
     * the request completes.
     */
    private EmailSearchItemView itemView;
    /**
     * Profile of the user being followed or unfollowed: it supplies the target id to the base
     * constructor and the display name for messages, and it receives the verified flag on success.
     */
    private ListenerProfileInfo profileInfo;

    public FollowToggleTask(Context context, PelvaZoProtocol protocol,
            int action, String toUserID, ListenerProfileInfo profileInfo,
            EmailSearchItemView itemView) {
        super(context, protocol, action, toUserID, profileInfo.getUserId());
        this.profileInfo = profileInfo;
        this.itemView = itemView;
    }

    @Override
    protected final void onPreExecute() {
        itemView.showProgress();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiStdResult res = (ApiStdResult) result;
        EmailSearchResult object = itemView.getData();
        // This flag picks the messages and the caption: for action 1 the caption becomes the
        // unfollow label, and for anything else it becomes the follow label.
        boolean follow = (1 == action);
        String buttonCaption;

        if (follow) {
            Context context = getContext();
            ListenerProfileInfo info = profileInfo;
            if (!res.success) {
                // Error code 3102 gets a long toast with the max_muses text; every other failed
                // follow opens an alert dialog with the communications error message.
                if (res.errorCode == 3102) {
                    Toast.makeText(context, StringResources.max_muses, Toast.LENGTH_LONG).show();
                } else {
                    TemplateDialog.showMessageWithAction(new AppAlertDialog(context),
                            context.getString(StringResources.communications_error), null);
                }
                new StringBuilder("Could not follow user ").append(info.getUserId()).append(" err ").append(res.message);
            } else {
                Toast.makeText(context, context.getString(StringResources.you_following_user, info.getDisplayName()),
                        Toast.LENGTH_LONG).show();
            }
            // The caption is chosen from the requested action whether or not the request
            // succeeded; it is only applied in the success block below.
            buttonCaption = getContext().getString(
                    StringResources.listeners_btn_unfollow);
        } else {
            Context context = getContext();
            ListenerProfileInfo info = profileInfo;
            // A failed unfollow shows nothing to the user; only the progress indicator is cleared
            // at the end.
            if (!res.success) {
                new StringBuilder("Could not unfollow user ").append(info.getUserId()).append(" err ").append(res.message);
            } else {
                Toast.makeText(context, context.getString(StringResources.you_not_following_user, info.getDisplayName()),
                        Toast.LENGTH_LONG).show();
            }
            buttonCaption = getContext().getString(
                    StringResources.listeners_btn_follow);
        }
        // The row's following state, the verified flag and the caption come from the requested
        // action. They are only updated when the request succeeded.
        if (res.success) {
            object.setFollowing(follow);
            profileInfo.setVerifiedFlag(follow);
            itemView.setButtonCaption(buttonCaption);
        }
        // Runs on both success and failure, so the progress shown in onPreExecute is removed in
        // every case.
        itemView.hideProgress();
    }
}
