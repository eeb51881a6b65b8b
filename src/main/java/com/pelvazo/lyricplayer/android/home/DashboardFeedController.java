/*
 * Binds feed entries (SongboxListItemInfo) into list row views and owns the listeners that act on
 * those rows. bindItem fills the art, title and artist that every feed shares, then switches on
 * the host's feed type to fill either the compact popular/photostream row or the fuller user-feed
 * row with counters, reshare origin, first comment and action buttons. Rows and their controls
 * carry the item or a user as a view tag, so one listener instance serves every row by reading
 * that tag back. A like tapped while logged out is parked in pendingItemId and pendingLikeTime,
 * kept across recreation by saveState and the constructor, and replayed by LoginResultListener
 * once watchLogin binds it to the login state.
 */
package com.pelvazo.lyricplayer.android.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.model.Comment;
import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.util.URLSpanNoUnderline;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.common.view.ToggleImageButton;
import com.pelvazo.common.view.ToggleListener;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;
import com.pelvazo.lyricplayer.android.listeners.LikeHelper;
import com.pelvazo.lyricplayer.android.listeners.ReshareHelper;
import com.pelvazo.lyricplayer.android.views.RemoteImageView3;

import java.util.ArrayList;

class DashboardFeedController {

    /**
     * Supplies strings, resources, the user account, login requests and pager navigation to the
     * binding code and to every listener, which reach it through their owner field.
     */
    final MainTabbedActivity activity;
    /**
     * Host of the feed list: gives the current feed type and items, the feed loader and the
     * fragment, and rebinds or refreshes rows after a like or reshare.
     */
    final FeedFragmentHost feedHost;

    /**
     * Bundle keys are prefixed with the class name so they stay distinct from other entries in the
     * same saved state.
     */
    private static final String LIKE_PENDING_ID_KEY = DashboardFeedController.class.getName() + "like after login";
    private static final String LIKE_PENDING_TIME_KEY = DashboardFeedController.class.getName() + "like after login time";

    /**
     * History id of an item whose like was tapped while logged out; null means nothing is pending.
     * LoginResultListener clears it once it finds the item and schedules the like.
     */
    String pendingItemId;
    /**
     * Time the pending like was recorded; Long.MAX_VALUE is the idle value set again when the
     * pending id is cleared. LoginResultListener ignores a pending like older than 1000 * 60 * 5 =
     * 300000 ms.
     */
    long pendingLikeTime = Long.MAX_VALUE;
    ReshareHelper reshareHelper;
    LikeHelper likeHelper;
    /**
     * Links the activity's login state to loginCallback; watchLogin binds it and resume unbinds
     * it.
     */
    private ValueBinding<String> loginRequest;
    private ValueSetter<String> loginCallback = new LoginResultListener(this);

    /*
     * Life cycle methods
     */

    public DashboardFeedController(MainTabbedActivity activity, FeedFragmentHost host, Bundle savedInstanceState) {
        this.activity = activity;
        this.feedHost = host;

        reshareHelper = new ReshareHelper(activity);
        likeHelper = new LikeHelper(activity);
        this.loginRequest = new ValueBinding<String>();

        // On recreation, restore the pending like so a login that finishes after the activity is
        // rebuilt can still apply it.
        if (savedInstanceState != null) {
            pendingItemId = savedInstanceState.getString(LIKE_PENDING_ID_KEY);
            pendingLikeTime = savedInstanceState.getLong(LIKE_PENDING_TIME_KEY);
        }
    }

    public final void saveState(Bundle outState) {
        outState.putString(LIKE_PENDING_ID_KEY, pendingItemId);
        outState.putLong(LIKE_PENDING_TIME_KEY, pendingLikeTime);
    }

    /**
     * Unbinds loginRequest from whatever watchLogin last bound it to.
     */
    public final void resume() {
        if (loginRequest != null) {
            loginRequest.unbind();
        }
    }

    /**
     * Connects the current login state to loginCallback, so a completed login can replay the
     * pending like.
     */
    public final void watchLogin() {
        loginRequest.bindCurrent(activity.getLifecycleHelper().getLoginState(), loginCallback);
    }

    /**
     * Stops the reshare and like helpers created in the constructor.
     */
    public final void stop() {
        reshareHelper.stop();
        likeHelper.stop();
    }

    /*
     * List view bindings
     */

    public final void bindItem(SongboxListItemInfo item, View v, int artWidthPx) {
        // Art
        RemoteImageView3 sharedPic = (RemoteImageView3) v.findViewById(R.id.shared_pic);
        // Prefer the item's own share image; with no share URL, fall back to album art for the
        // song, requested as an artWidthPx square, e.g. 300 x 300 for artWidthPx 300.
        String shareUrl = item.getShareUrl();
        if (TextUtils.isEmpty(shareUrl)) {
            // Load album art that corresponds to this item
            AlbumArtRequest request = new AlbumArtRequest(item.toSong(), artWidthPx, artWidthPx);
            shareUrl = request.buildLibraryUri();
        }
        sharedPic.setUrl(shareUrl);

        // Draw the song title
        TextView tv = (TextView) v.findViewById(R.id.song_name);
        // An empty title or artist uses INVISIBLE rather than GONE, so the line still takes its
        // space in the layout.
        String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }

        // Draw the artist line
        tv = (TextView) v.findViewById(R.id.artist_name);
        String artist = item.getArtist();
        if (!TextUtils.isEmpty(artist)) {
            artist = activity.getString(R.string.by_song, artist);
            tv.setText(artist);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }

        // Item click listener
        ViewUtils.setClickListener(v, itemClickListener);
        // The row tag is what itemClickListener reads to find the tapped item.
        v.setTag(item);

        CommentUser commentUser;
        String timeStr;
        ToggleButton button;
        int textRes;
        long time;
        // Layout differs by feed type: POPULAR and PHOTOSTREAM rows get plain counters, a handle
        // and a like toggle; USER rows get the full card; any other feed keeps only the common
        // fields set above.
        switch (feedHost.getFeed().feed) {
        case POPULAR:
        case PHOTOSTREAM:
            TextView likesTv = (TextView) v.findViewById(R.id.like_counter);
            TextView commentsTv = (TextView) v.findViewById(R.id.comment_counter);
            int likes = item.getLikeCount();
            int commentCount = item.getCommentCount();
            if (item.hasInitialComments()) {
                // The initial comment is not counted as a comment
                commentCount--;
            }
            // Counts are shown as numbers even at zero; with 4 comments, one of them the initial
            // comment, the counter shows 3.
            likesTv.setText(String.valueOf(likes));
            commentsTv.setText(String.valueOf(commentCount));

            // User handle
            TextView userHandle = (TextView) v.findViewById(R.id.user_handle);
            commentUser = item.getUser();
            // The handle is tagged with its user so userClickListener can open that profile.
            userHandle.setText(activity.getString(R.string.user_handle, commentUser.getHandle()));
            userHandle.setTag(commentUser);
            ViewUtils.setClickListener(userHandle, userClickListener);

            // Like stuff
            ViewUtils.setClickListener(v.findViewById(R.id.btn_like_container), new LikeContainerClickListener(this));
            // Button text and checked state both mirror item.isLiked().
            textRes = item.isLiked() ? R.string.liked : R.string.like_this;
            button = (ToggleButton) v.findViewById(R.id.btn_like);
            button.setText(textRes);
            button.setTag(item);
            // Detach the listener while restoring the checked state
            button.setOnCheckedChangeListener(null);
            button.setChecked(item.isLiked());
            button.setOnCheckedChangeListener(likeToggleListener);
            break;
        case USER:
            commentUser = item.getUser();

            // Header handle and avatar
            RemoteImageView3 headerAvatar = (RemoteImageView3) v.findViewById(R.id.header_avatar);
            headerAvatar.setUrl(commentUser.getAvatarUrl(), BitmapType.AVATAR_OTHER);
            headerAvatar.setTag(commentUser);
            ViewUtils.setClickListener(headerAvatar, userClickListener);

            userHandle = (TextView) v.findViewById(R.id.header_user_handle);
            userHandle.setText(activity.getString(R.string.user_handle, commentUser.getHandle()));
            userHandle.setTag(commentUser);
            ViewUtils.setClickListener(userHandle, userClickListener);

            // Time
            View clockView = v.findViewById(R.id.clock);
            TextView timeTv = (TextView) v.findViewById(R.id.time);
            time = item.getTime();
            // A time of zero or below means no timestamp, so the clock icon and label are removed;
            // otherwise the elapsed time is wrapped in the n_time_ago string.
            if (time <= 0) {
                clockView.setVisibility(View.GONE);
                timeTv.setVisibility(View.GONE);
            } else {
                clockView.setVisibility(View.VISIBLE);
                timeTv.setVisibility(View.VISIBLE);
                timeStr = LinkUtils.formatTimeSince(activity, time);
                timeStr = activity.getString(R.string.n_time_ago, timeStr);
                timeTv.setText(timeStr);
            }

            //------------------------------------
            // LAYOUT CALCULATE
            //------------------------------------
            UserId originUserId = item.getReshares().getUserId();
            boolean initialCommentsPresent = item.hasInitialComments();

            artist = item.getArtist();

            // The artist moves to the alternate line only when all three hold: artist text, an
            // initial comment and an origin user. A reshare with a comment and an artist hides
            // artist_name and shows the alternate line; without the origin user artist_name shows
            // again, or stays INVISIBLE if the artist is empty.
            boolean showArtistName = !TextUtils.isEmpty(artist) && initialCommentsPresent && originUserId != null;

            // Reshares with an initial comment show the artist on the alternate line
            v.findViewById(R.id.artist_name).setVisibility(showArtistName ? View.GONE
                    : (TextUtils.isEmpty(artist) ? View.INVISIBLE : View.VISIBLE));
            TextView artistName = (TextView) v.findViewById(R.id.dashboard2_feeddataitem_alt_artist_name);
            artistName.setVisibility(showArtistName ? View.VISIBLE : View.GONE);
            if (showArtistName) {
                artist = activity.getString(R.string.by_song, artist);
                artistName.setText(artist);
            }

            //------------------------------------
            // Initial comment
            //------------------------------------
            TextView initialComment = (TextView) v.findViewById(R.id.dashboard2_feeddataitem_initial_comment);
            // The view is shown only with an initial comment, but its text is filled whenever any
            // comment exists, taken from the first entry of getComments().
            initialComment.setVisibility(initialCommentsPresent ? View.VISIBLE : View.GONE);
            if (initialCommentsPresent || item.countComments() > 0) {
                String commentText = item.getComments().get(0).getText();
                String linkedText = LinkUtils.linkifyMentions((LyricPlayerLib) activity.getApplication(), commentText);
                // linkifyMentions returns markup; when it holds an anchor, it is parsed into spans
                // and LinkMovementMethod is set so the links take taps, otherwise the text is set
                // as is.
                if (linkedText.contains("<a href")) {
                    initialComment.setText(URLSpanNoUnderline.parseLinks(linkedText));
                    LinkUtils.setLinkColor(initialComment);
                    initialComment.setMovementMethod(LinkMovementMethod.getInstance());
                    URLSpanNoUnderline.applyLinkStyle(initialComment);
                } else {
                    initialComment.setText(linkedText);
                }
            }

            //------------------------------------
            // Original reshare info
            //------------------------------------
            TextView originalReshare = (TextView) v.findViewById(R.id.dashboard2_feeddataitem_original_reshare);
            // Shows the origin user's handle, tagged with the UserId for
            // OriginalUserClickListener.
            originalReshare.setVisibility(originUserId != null ? View.VISIBLE : View.GONE);
            if (originUserId != null) {
                String handle = originUserId.getUsername();
                originalReshare.setText(activity.getString(R.string.user_handle, handle));
                originalReshare.setTag(originUserId);
                ViewUtils.setClickListener(originalReshare, new OriginalUserClickListener(this));
            }

            //------------------------------------
            // Counters: likes, comments, reshares
            //------------------------------------

            // Likes
            TextView likeCounter = (TextView) v.findViewById(R.id.like_counter);
            final int likeCount = item.getLikeCount();
            // Each counter is hidden at zero and otherwise uses a plural resource, e.g. likeCount
            // 1 and 5 pick the singular and plural forms of N_likes.
            if (likeCount > 0) {
                likeCounter.setVisibility(View.VISIBLE);
                likeCounter.setText(activity.getResources()
                        .getQuantityString(R.plurals.N_likes, likeCount, likeCount));
                likeCounter.setTag(item);
                ViewUtils.setClickListener(likeCounter, likeCountClickListener);
            } else {
                likeCounter.setVisibility(View.GONE);
            }

            // Comments
            TextView commentCounter = (TextView) v.findViewById(R.id.comment_counter);
            // As in the popular row, the initial comment is not counted: getCommentCount 1 with an
            // initial comment gives 0 and hides the counter. Taps go to itemClickListener, the
            // same listener as the row.
            final int nComments = (item.hasInitialComments()) ? item.getCommentCount() - 1 : item.getCommentCount();
            if (nComments > 0) {
                commentCounter.setVisibility(View.VISIBLE);
                commentCounter
                        .setText(activity.getResources().getQuantityString(R.plurals.N_comments, nComments,
                                nComments));
                commentCounter.setTag(item);
                ViewUtils.setClickListener(commentCounter, itemClickListener);
            } else {
                commentCounter.setVisibility(View.GONE);
            }

            // Reshares
            TextView reshareCounter = (TextView) v.findViewById(R.id.reshare_counter);
            final int nShares = item.getShareCount();
            if (nShares > 0) {
                reshareCounter.setVisibility(View.VISIBLE);
                reshareCounter.setText(activity.getResources().getQuantityString(R.plurals.N_reshares, nShares,
                        nShares));
                reshareCounter.setTag(item);
                ViewUtils.setClickListener(reshareCounter, reshareCountClickListener);
            } else {
                reshareCounter.setVisibility(View.GONE);
            }

            //------------------------------------
            // Buttons
            //------------------------------------
            View playBtn = v.findViewById(R.id.play);
            // Each button carries the item as its tag so its shared listener can act on it.
            playBtn.setFocusable(false);
            playBtn.setTag(item);
            ViewUtils.setClickListener(playBtn, playClickListener);

            ToggleImageButton likeBtn = ((ToggleImageButton) v.findViewById(R.id.like));
            // Detach likeCheckListener while restoring the checked state, so binding does not act
            // like a user toggle.
            likeBtn.setOnCheckedChangeListener(null);
            likeBtn.setChecked(item.isLiked());
            likeBtn.setTag(item);
            likeBtn.setOnCheckedChangeListener(likeCheckListener);

            View commentBtn = v.findViewById(R.id.comment);
            commentBtn.setTag(item);
            ViewUtils.setClickListener(commentBtn, commentClickListener);

            View reshareBtn = v.findViewById(R.id.reshare);
            // The reshare button shows only for reshareable items, and is disabled when the
            // current user's profile UUID is already among the item's reshares.
            boolean shouldShowReshareBtn = item.getReshares().isReshareable();
            if (shouldShowReshareBtn) {
                reshareBtn.setVisibility(View.VISIBLE);
                reshareBtn.setEnabled(!item.getReshares().containsProfile(activity.getUserAccount().getUserId().getUuid()));
                reshareBtn.setTag(item);
                ViewUtils.setClickListener(reshareBtn, reshareClickListener);
            } else {
                reshareBtn.setVisibility(View.GONE);
            }

            View shareBtn = v.findViewById(R.id.btn_share);
            shareBtn.setTag(item);
            ViewUtils.setClickListener(shareBtn, shareClickListener);

            //------------------------------------
            // Comments
            //------------------------------------
            View commentsContainer = v.findViewById(R.id.dashboard2_feeddataitem_comments);
            // The comments block may be missing from the inflated layout, so each lookup here is
            // null-checked.
            if (commentsContainer != null) {
                boolean commentsVisible;
                ArrayList<Comment> comments = item.getComments();
                // Shown only with an initial comment; then the first comment fills comment1_text,
                // which is hidden again if the comment list is null or empty.
                commentsVisible = item.hasInitialComments();
                commentsContainer.setVisibility(commentsVisible ? View.VISIBLE : View.GONE);

                if (commentsVisible) {
                    View commentTv = v.findViewById(R.id.dashboard2_feeddataitem_comment1_text);
                    if (commentTv != null) {
                        commentsVisible = false;
                        if (comments != null && comments.size() > 0) {
                            commentsVisible = true;
                            TextView commentTextView = (TextView) commentTv;
                            Comment comment = comments.get(0);

                            String commentText = comment.getText();
                            String linkedText = LinkUtils.linkifyMentions(
                                    (LyricPlayerLib) activity.getApplication(), commentText);
                            if (linkedText.contains("<a href")) {
                                commentTextView.setText(URLSpanNoUnderline.parseLinks(linkedText));
                                LinkUtils.setLinkColor(commentTextView);
                                commentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                                URLSpanNoUnderline.applyLinkStyle(commentTextView);
                            } else {
                                commentTextView.setText(linkedText);
                            }
                        }
                        commentTv.setVisibility(commentsVisible ? View.VISIBLE : View.GONE);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Listener fields are built once per controller and shared by all rows; each reads its target
     * from the view tag set in bindItem.
     */
    public final View.OnClickListener userClickListener = new UserClickListener(this);

    public final View.OnClickListener itemClickListener = new FeedItemClickListener(this);

    public final View.OnClickListener likeCountClickListener = new LikeUsersClickListener(this);

    public final View.OnClickListener reshareCountClickListener = new LikeUsersByNameClickListener(this);

    public final View.OnClickListener playClickListener = new SongPlayClickListener(this);

    /**
     * likeCheckListener serves the USER row's ToggleImageButton, while likeToggleListener serves
     * the popular row's ToggleButton.
     */
    public final ToggleListener likeCheckListener = new FeedToggleListener(this);

    public final CompoundButton.OnCheckedChangeListener likeToggleListener = new LikeToggleListener(this);

    public final View.OnClickListener commentClickListener = new SongDetailsClickListener(this);

    public final View.OnClickListener reshareClickListener = new ReshareClickListener(this);

    public final View.OnClickListener shareClickListener = new ShareClickListener(this);
}
