/*
 * Draws friend-finder rows on top of ListItemAdapter. Each StandardListItemInfo item's extras map
 * holds a user uuid, an avatar url and a Boolean follow status under the three static keys. After
 * the base class builds the row, getView sets the follow button and its progress view from that
 * status. It hides both on the signed-in user's own row, or everywhere once hideFollowButtons has
 * been called. Then it points the avatar at the url from the extras. The item is stored as the tag
 * of both the row and the button, so the shared click listener can tell which item was pressed.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.UserAccount;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;
import com.pelvazo.lyricplayer.android.views.listitems.model.ExtrasProvider;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;

import java.util.List;

public final class FriendFinderAdapter extends ListItemAdapter {
    /**
     * Whoever fills the items' extras must use these same key strings for getView to find the
     * values.
     */
    public static String userUuidKey = "user_uuid";
    public static String userAvatarKey = "user_avatar";
    public static String followStatusKey = "follow_status";
    private View.OnClickListener clickListener;
    private RemoteImageLoader mediaSource;
    private PelvaZoProtocol apiSession;
    /**
     * Starts true, and hideFollowButtons only turns it off; nothing here turns it back on.
     */
    private boolean followButtonsVisible = true;

    public FriendFinderAdapter(Activity activity,
            RemoteImageLoader mediaSource,
            List<? extends ExtrasProvider> items,
            PelvaZoProtocol apiSession) {
        super(activity, items);
        this.mediaSource = mediaSource;
        this.apiSession = apiSession;
    }

	public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.friend_finder_item;
    }

    public void hideFollowButtons() {
        this.followButtonsVisible = false;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // The base class inflates and fills the row from getLayoutResId, and the follow and avatar
        // parts are layered on top of it.
        View itemView = super.getView(position, view, parent);
        // The cast requires every item to be a StandardListItemInfo.
        StandardListItemInfo item = (StandardListItemInfo) getItem(position);
        itemView.setTag(item);
        Button button = (Button) itemView.findViewById(R.id.invite);
        View progress = itemView.findViewById(R.id.invite_progress);
        // Layouts that lack either view skip the whole follow section.
        if ((button != null) && (progress != null)) {
            if (this.followButtonsVisible) {
                // The status has three states: null means not known yet, true means already
                // followed and false means not followed.
                Boolean isFollower = (Boolean) item
                        .getExtras().get(FriendFinderAdapter.followStatusKey);
                button.setTag(item);
                ViewUtils.setClickListener(button, this.clickListener);
                // A null status means it is not known yet, so progress shows and the button is gone.
                if (isFollower == null) {
                    progress.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    if (isFollower) {
                        button
                                .setText(R.string.listeners_btn_unfollow);
                    } else {
                        button
                                .setText(R.string.listeners_btn_follow);
                    }
                }
                // This check runs after the status handling, so it overrides it: a row whose uuid
                // equals the signed-in effective uuid hides both views even when its status is
                // known.
                UserAccount session = this.apiSession.getUserAccount();
                if ((session != null)
                        && (session.getEffectiveUuid() != null)
                        && (item.getExtras() != null)
                        && (session.getEffectiveUuid().equals(item
                                .getExtras().get(FriendFinderAdapter.userUuidKey)))) {
                    button.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                }
            } else {
                // Both views are hidden again on every bind, because a recycled row may still show
                // them.
                button.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
        }
        RemoteImageView2 avatar = (RemoteImageView2) itemView.findViewById(R.id.avatar);
        if (avatar != null) {
            // The bitmap type is set before the url on every bind.
            avatar.setAlbum(this.mediaSource, BitmapType.AVATAR_OTHER);
            avatar.setUrl((String) item.getExtras().get(
                    FriendFinderAdapter.userAvatarKey));
        }
        return itemView;
    }
}
