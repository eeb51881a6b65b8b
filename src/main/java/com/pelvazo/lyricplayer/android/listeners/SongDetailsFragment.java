/*
 * Shows one shared songbox item as a list: a header row with the owner, picture, song and lyrics,
 * a details row with likes, reshares and the first comment, then the remaining comments, plus an
 * input field for posting new ones. The showFor methods pack an item id and, when available, a
 * parcelled item into the arguments. onCreate restores the item and counts the local comments at
 * the tail of its comment list. onShown starts the first load, queues periodic refreshes and
 * listens for news broadcasts, and loaded data is folded in by mergeItem. Posted comments join
 * that local tail and are sent one at a time through the sendPendingComment and onCommentPosted
 * chain. onDestroyView cancels every running task and handler message.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.events.ReceiverBase;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.twapi.SetCommentRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.Comment;
import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.common.twapi.model.Like;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.parser.CommentTask;
import com.pelvazo.common.twapi.request.ActiveSongboxRequest;
import com.pelvazo.common.util.URLSpanNoUnderline;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.common.view.ToggleImageButton;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.UserListAdapter;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;
import com.pelvazo.lyricplayer.android.fragments.ValueProvider;
import com.pelvazo.lyricplayer.android.listeners.songbox.FlagForReviewTask;
import com.pelvazo.lyricplayer.android.listeners.songbox.SongboxListTask;
import com.pelvazo.lyricplayer.android.profile.AutocompleteController;
import com.pelvazo.lyricplayer.android.sessionm.SessionMAction;
import com.pelvazo.lyricplayer.android.actionbar.SongProvider;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;
import com.pelvazo.lyricplayer.android.views.CurrentWordAutoCompleteTextView;
import com.pelvazo.common.view.FastScrollView;
import com.pelvazo.lyricplayer.android.views.LoadingFooterView;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;
import com.pelvazo.lyricplayer.android.views.RemoteImageView3;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Integers;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.MenuIds;
import com.pelvazo.lyricplayer.resources.StringCountIds;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

/** Shows a shared song with its likes, reshares and comments. */
public class SongDetailsFragment extends AbsListFragment implements SongProvider, ReadyCheck, ValueProvider
{
    /**
     * Each key is prefixed with the class's simple name so it cannot clash with keys other classes
     * put in the same Bundle. argItemId is used both in the arguments and when acceptsFragment
     * compares two fragments.
     */
    private static final String argItem = SongDetailsFragment.class.getSimpleName() + ".item";
    private static final String argItemId = SongDetailsFragment.class.getSimpleName() + ".item_id";
    private static final String argCaller = SongDetailsFragment.class.getSimpleName() + ".caller";
    private static final String argShowKbdOnShow = SongDetailsFragment.class.getSimpleName() + ".show_kbd_on_show";
    private static final String argCommentsMode = SongDetailsFragment.class.getSimpleName() + ".comments_mode";
    private static final String argResultItem = SongDetailsFragment.class.getSimpleName() + ".result_item";
    /**
     * Set in onCreate to a SongDetailsHandler that receives MSG_REFRESH and MSG_AUTOSCROLL.
     * onDestroyView clears all of its queued messages.
     */
    Handler handler;
    /**
     * 5 * 60 * 1000 = 300000 ms, the delay scheduleRefresh uses before each MSG_REFRESH.
     */
    static final int REFRESH_INTERVAL = 5 * 60 * 1000;  // ms
    static final int MSG_REFRESH = 1;
    static final int MSG_AUTOSCROLL = 3;
    /**
     * Null when the fragment was opened by id only; most methods below check for null before
     * touching it.
     */
    SongboxListItemInfo item;
    /**
     * Each task field is null while no such request is running. sendPendingComment starts a post
     * only while commentSender is null, so comments go out one at a time.
     */
    SongboxListTask commentsLoader;
    CommentTask commentSender;
    CommentTask likeTask;
    ReshareHelper shareHelper;
    String itemId;
    boolean commentsMode;
    boolean showKeyboardOnShow;
    /**
     * The number of trailing entries in item's comment list that are local and not yet matched by
     * a server load. mergeItem inserts loaded comments before this tail, and loadComments uses the
     * list size minus this count as its offset.
     */
    int pendingCommentCount;
    /**
     * Set by scrollToBottom(true) and cleared by cancelAutoScroll and by scrollToBottom(false).
     */
    boolean autoScrolling;
    /**
     * Set in onActivityCreated and consumed by the next onShown, so the first load waits until the
     * fragment is actually shown.
     */
    private boolean loadCommentsPending;
    private AutocompleteController profileSuggester;
    private ReceiverBase notificationReceiver;
    private FlagForReviewTask reviewTask;
    /**
     * Restored from the ordinal stored in the arguments; it selects the title label in getTitle.
     */
    private SongDetailsFragment.CallerUi caller;
    /**
     * Read from an integer resource in onCreate; updateSendState shows the warning icon once the
     * input reaches this length.
     */
    private int maxCommentLength;
    /**
     * The picture view outside the list; updateForOrientation makes it visible only in landscape
     * while the feature flag is on.
     */
    RemoteImageView3 sharedPicOuter;


    /** Shows a Song Details popup for the given item and comments mode. */
    public static void showFor(ScreenNavigator navigator, Fragment targetFragment, int requestCode,
            SongboxListItemInfo item, boolean commentsMode, SongDetailsFragment.CallerUi caller)
    {
        // A null item opens nothing. An item without a history id is only dumped, because that id
        // becomes argItemId, which acceptsFragment and loadComments rely on.
        if (item != null) {
            if (!TextUtils.isEmpty(item.getHistoryId())) {
                Bundle b = createArguments(null, item, commentsMode, caller);
                SongDetailsFragment f = new SongDetailsFragment();
                f.setArguments(b);
                // With a target fragment, the result that isReady sends goes back to it with
                // requestCode.
                if (targetFragment != null) {
                    navigator.showFragmentWithTarget(f, targetFragment, requestCode);
                } else {
                    navigator.showFragment(f);
                }
            } else {
                SongboxListItemInfo.dumpInfo(item, null, "item");
            }
        }
    }

    /**
     * Opens by id only. No item is parcelled, so onCreate leaves item null and the first
     * loadComments starts at offset 0. An empty id opens nothing.
     */
    public static void showFor(ScreenNavigator navigator, String itemId, boolean commentsMode,
            SongDetailsFragment.CallerUi caller)
    {
        if (!TextUtils.isEmpty(itemId)) {
            Bundle b = createArguments(itemId, null, commentsMode, caller);
            SongDetailsFragment f = new SongDetailsFragment();
            f.setArguments(b);
            navigator.showFragment(f);
        }
    }

    /**
     * argItemId is always written, from the item's history id or from the given id. argItem is
     * written only when an item is given. A null caller is stored as ordinal 0, which is DETAILS.
     */
    private static Bundle createArguments(String itemId, SongboxListItemInfo item,
                boolean commentsMode, SongDetailsFragment.CallerUi caller)
    {
        Bundle b = new Bundle();
        if (item != null) {
            b.putString(argItemId, item.getHistoryId());
            b.putParcelable(argItem, item);
        } else {
            b.putString(argItemId, itemId);
        }
        b.putBoolean(argCommentsMode, commentsMode);
        // onCreate indexes CallerUi.values() with this ordinal, so reordering the enum constants
        // changes which label a stored fragment restores.
        b.putInt(argCaller, caller != null ? caller.ordinal() : 0);
        return b;
    }

    /** Returns true if {@code fragment} shows a different item than this one. */
    @Override
    public final boolean acceptsFragment(Fragment fragment)
    {
        // Relies on argItemId being present in both fragments; both showFor variants guarantee it
        // before creating a fragment.
        String itemId = getArguments().getString(argItemId);
        String otherItemId = fragment.getArguments().getString(argItemId);
        return !itemId.equals(otherItemId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created before anything else, because onShown, scheduleRefresh and scrollToBottom all
        // post to it.
        handler = new SongDetailsHandler(this);

        Bundle args = getArguments();
        caller = SongDetailsFragment.CallerUi.values()[args.getInt(argCaller)];
        itemId = args.getString(argItemId);
        // Saved state wins over the arguments, so comments mode switched on later by sendComment
        // or checkReceiverNews survives recreation. On first creation showKeyboardOnShow copies
        // commentsMode, so opening in comments mode raises the keyboard once.
        commentsMode = (savedInstanceState != null) ? savedInstanceState.getBoolean(argCommentsMode)
                : args.getBoolean(argCommentsMode);
        showKeyboardOnShow = (savedInstanceState != null) ? savedInstanceState.getBoolean(argShowKbdOnShow)
                : commentsMode;

        item = null;
        pendingCommentCount = 0;
        // The saved item is preferred because it holds merged and local comments. The argument
        // item remains the original snapshot that isReady compares against.
        if (savedInstanceState != null) {
            item = (SongboxListItemInfo) savedInstanceState.getParcelable(argItem);
        }
        if (item == null) {
            item = (SongboxListItemInfo) args.getParcelable(argItem);
        }
        if (item != null) {
            // Count the trailing comments that are unsent or only locally marked as sent.
            ArrayList<Comment> comments = item.getComments();
            // Walks back from the end. A comment counts as pending when its id is empty or carries
            // the "sent~" marker that onCommentPosted writes; a null entry or a server id stops
            // the walk. Example: ids [a, b, "", "sent~9"] stops at i = 1, giving 4 - 1 - 1 = 2.
            int i = comments.size() - 1;
            while (i >= 0) {
                Comment comment = comments.get(i);
                boolean logicallyPending = false;
                if (comment != null) {
                    String id = comment.getId();
                    logicallyPending = TextUtils.isEmpty(id) || id.startsWith("sent~");
                }
                if (!logicallyPending) {
                    break;
                }
                i--;
            }
            // If every comment is pending, i ends at -1 and the count equals the list size.
            pendingCommentCount = comments.size() - 1 - i;
        }

        maxCommentLength = getResources().getInteger(Integers.max_comment_length);

        // The host is assumed to be a MainTabbedActivity here and in many methods below; any other
        // host makes these casts throw.
        shareHelper = new ReshareHelper((MainTabbedActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(Layouts.song_details_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Setup input field
        ViewUtils.setOnClickListener(getSendButton(), new SongDetailsReloadClickListener(this));
        // Listeners are small classes that hold this fragment and call back into its
        // package-private methods.
        getCommentEdit().addTextChangedListener(new SongDetailsTextWatcher(this));

        // Setup autosuggestions
        MainTabbedActivity mainActivity = (MainTabbedActivity) getActivity();
        profileSuggester = new AutocompleteController(getCommentEdit(), getLayoutInflater(null),
                mainActivity.getTwApiClient(), mainActivity.getCacheManager().getCacheManager().getChartCache());

        // Sets the initial button state; send stays disabled while item is null.
        updateSendState();

        // Setup scrolling list.
        FastScrollView fastScrollView = (FastScrollView) findView(IdRes.list_zone);
        fastScrollView.setOnSizeChangedListener(new SongDetailsScrollListener(this));
        // initAdapter does nothing while item is null. restoreListState runs after it so a
        // restored position can apply to an existing adapter.
        initAdapter();
        restoreListState(savedInstanceState);

        // Now load the data.
        loadCommentsPending = true;

        // The outer picture is loaded even when it is hidden; updateForOrientation alone decides
        // whether it shows.
        sharedPicOuter = (RemoteImageView3) findView(IdRes.shared_pic_outer);
        if (item != null) {
            loadItemImage(item, sharedPicOuter);
        }
        // Applies the current orientation once here; later changes arrive through
        // onConfigurationChanged.
        updateForOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public final void onShown()
    {
        super.onShown();
        // Only the first show after the view is created loads. Later shows just re-queue the
        // refresh timer below.
        if (loadCommentsPending) {
            loadCommentsPending = false;
            loadComments();
        }
        // scheduleRefresh removes any queued MSG_REFRESH first, so repeated shows leave only one
        // refresh pending.
        scheduleRefresh();

        // Registered once per view and unregistered in onDestroyView. Adding the package name as a
        // category limits the receiver to broadcasts that carry this app's package as a category.
        if (notificationReceiver == null) {
            notificationReceiver = new SongDetailsIntentCallback(this);
            IntentFilter filter = new IntentFilter("com.pelvazo.lyricplayer.android.NOTIFICATION_RESPONSE");
            filter.addCategory(getActivity().getPackageName());
            notificationReceiver.register(getActivity(), filter);
        }

        // The keyboard is raised only once and only when an item exists. While item is still null
        // the flag stays set, so a later onShown tries again.
        if (showKeyboardOnShow && item != null) {
            showKeyboardOnShow = false;
            showKeyboard();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The view is kept across the change and only the picture visibility is switched.
        updateForOrientation(newConfig.orientation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saving the item keeps merged and local comments; onCreate prefers it over the argument
        // copy.
        if (item != null) {
            outState.putParcelable(argItem, item);
        }
        outState.putBoolean(argCommentsMode, commentsMode);
        outState.putBoolean(argShowKbdOnShow, showKeyboardOnShow);
    }

    @Override
    public void onDestroyView()
    {
        getCommentEdit().removeTextChangedListener(null);
        // Passing null drops both refresh and autoscroll messages, so no handler callback reaches
        // a destroyed view.
        handler.removeCallbacksAndMessages(null);
        // Each task is cancelled and set to null, so loadComments and sendPendingComment can start
        // new ones if the view is created again.
        if (commentsLoader != null) {
            commentsLoader.cancel();
            commentsLoader = null;
        }
        if (commentSender != null) {
            commentSender.cancel();
            commentSender = null;
        }
        if (reviewTask != null) {
            reviewTask.cancel();
            reviewTask = null;
        }
        if (likeTask != null) {
            likeTask.cancel();
            likeTask = null;
        }

        // The share helper, the autocomplete controller and the receiver are all released here;
        // profileSuggester becomes null until onActivityCreated runs again.
        shareHelper.stop();

        profileSuggester.cancelRequests();
        profileSuggester.detach();
        profileSuggester = null;

        cancelAutoScroll();

        if (notificationReceiver != null) {
            notificationReceiver.unregister(getActivity());
            notificationReceiver = null;
        }

        super.onDestroyView();
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen()
    {
        return PelvaZoAnalytics.TwAnalyticScreen.SONGBOX_DETAILS;
    }

    @Override
    public final String getTitle(boolean isCurrent)
    {
        // Falls back to the first constant, DETAILS, when no caller was restored.
        SongDetailsFragment.CallerUi currentCaller = caller != null ? caller : SongDetailsFragment.CallerUi.values()[0];
        return getString(currentCaller.labelRes);
    }

    @Override
    public final int getValue()
    {
        return 16;
    }

    /** Sends the updated item back as a result if it changed since the fragment was opened.
     *  Always returns false.
     */
    @Override
    public final boolean isReady()
    {
        // The argument copy is compared ignoring timestamps. A fragment opened by id has no
        // argument item, so it never sends a result.
        SongboxListItemInfo initialItem = (SongboxListItemInfo) getArguments().getParcelable(argItem);
        if (initialItem != null && item != null) {
            if (!initialItem.equalsIgnoringTimestamp(item)) {
                Bundle result = new Bundle();
                result.putParcelable(argResultItem, item);
                sendResult(Activity.RESULT_OK, result);
            }
        }
        return false;
    }

    @Override
    public final Song getSong()
    {
        // Null until an item is available.
        return (item != null) ? item.toSong() : null;
    }

    @Override
    public final String getSongTitle()
    {
        // Returns the item's lyrics, not its title, when it has non-empty lyrics; otherwise null.
        if (item != null && item.hasLyrics()) {
            String text = item.getLyrics();
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }

    final void bindHeader(View parent)
    {
        // Requires item to be non-null. When the user has no avatar URL, one is built from the
        // user's uuid at the small avatar size.
        CommentUser user = item.getUser();
        RemoteImageView3 avatar = (RemoteImageView3) parent.findViewById(IdRes.header_avatar);
        String avatarUrl = user.getAvatarUrl();
        avatar.setUrl(TextUtils.isEmpty(avatarUrl) ? ((MainTabbedActivity) getActivity()).getTwApiClient().getAvatarUrl(user.getUuid(), AvatarSize.SMALL)
                : avatarUrl, BitmapCache.BitmapType.AVATAR_OTHER);
        ViewUtils.setOnClickListener(avatar, new SongOwnerIdClickListener(this));

        TextView handle = (TextView) parent.findViewById(IdRes.header_user_handle);
        handle.setText(getString(StringResources.user_handle, user.getHandle()));
        ViewUtils.setOnClickListener(handle, new SongOwnerProfileClickListener(this));

        // Counts are not shown in this row; bindItemDetails shows like, reshare and comment counts
        // as section headers.
        parent.findViewById(IdRes.social_count_container).setVisibility(View.GONE);

        RemoteImageView3 sharedPic = (RemoteImageView3) parent.findViewById(IdRes.shared_pic);
        // With the feature on in landscape, the in-list picture is hidden because
        // updateForOrientation shows sharedPicOuter instead. The check is repeated here because
        // list rows can be bound after that method ran.
        if (((MainTabbedActivity) getActivity()).isFeatureEnabled()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sharedPic.setVisibility(View.GONE);
        } else {
            loadItemImage(item, sharedPic);
        }

        ((TextView) parent.findViewById(IdRes.song_name)).setText(item.getTitle());
        ((TextView) parent.findViewById(IdRes.artist_name))
                .setText(getString(StringResources.by_song, item.getArtist()));

        // Not every layout has a play button, hence the null check.
        View play = parent.findViewById(IdRes.play);
        if (play != null) {
            play.setFocusable(false);
            ViewUtils.setOnClickListener(play, new SongDetailsPreviewClickListener(this));
        }

        String lyrics = item.getLyrics();
        View lyricsContainer = parent.findViewById(IdRes.lyrics_container);
        TextView lyricsView = (TextView) parent.findViewById(IdRes.lyrics);
        // The whole lyrics container is hidden when the lyrics contain no non-whitespace
        // character.
        if (StringUtils.containsNonWhitespace(lyrics)) {
            lyricsView.setText(lyrics);
        } else {
            lyricsContainer.setVisibility(View.GONE);
        }

        ViewUtils.setOnClickListener(parent.findViewById(IdRes.comment), new SongDetailsActionClickListener(this));
        ViewUtils.setOnClickListener(parent.findViewById(IdRes.btn_share), new SongDetailsShareClickListener(this));
        // Clears any click listener on the header row itself.
        parent.setOnClickListener(null);
    }

    final void onCommentPosted(Comment comment, boolean succeeded, int error, Throwable e)
    {
        new StringBuilder("SongDetailsFragment::postCommentCompleted: comment[").append(comment).append("] succeeded=")
                .append(succeeded).append(" err=").append(error).append(" exc=").append(e);
        // Searches only the pending tail and matches by identity, not by equality. Example: 10
        // comments with 2 pending checks positions 8 and 9.
        ArrayList<Comment> comments = item.getComments();
        int count = comments.size();
        int pos;
        for (pos = count - pendingCommentCount; pos < count && comments.get(pos) != comment; pos++) {}
        // Not found, for example when mergeItem has already dropped the comment as a server echo.
        // Nothing is removed, and the next pending comment is still sent below.
        if (pos >= count) {
            new StringBuilder("SongDetailsFragment::postCommentCompleted: comment[").append(comment)
                    .append("] not found in list, cheers!");
        } else if (!succeeded) {
            new StringBuilder("SongDetailsFragment::postCommentCompleted: comment[").append(comment)
                    .append("] failed err=").append(error).append(" exc=").append(e);
            // On failure the comment leaves the list and the pending count, its text returns to
            // the input only if the field is empty, and an error dialog is shown.
            comments.remove(pos);
            pendingCommentCount--;
            refreshList(false, true);
            // Give the user the text back unless a new one was typed meanwhile.
            CurrentWordAutoCompleteTextView edit = getCommentEdit();
            if (edit.length() <= 0) {
                edit.setText(comment.getText());
            }
            showCommunicationError();
        } else {
            // On success the id becomes "sent~" plus the comment date. isUnsent then skips it,
            // while onCreate's scan and the pending tail still keep it until mergeItem finds the
            // server's copy.
            if (comment != null && isUnsent(comment)) {
                comment.setId("sent~" + comment.getDate());
            }
            refreshList(false, true);
            getAnalytics().setCustomMetric(4, 1L);
            getAnalytics().trackSocial(PelvaZoAnalytics.Network.PELVAZO.toString(), "comment",
                    item.getHistoryId());
        }
        // Runs after both failure and success, so queued comments keep going out one at a time.
        sendPendingComment();
    }

    /**
     * In comments mode any comment-type news counts as news. Otherwise only news whose image URL
     * query parameter "twobble" equals itemId counts. A comment-type item for this id switches
     * comments mode on and ends the scan. Any news calls loadComments, which does nothing while a
     * load is running.
     */
    final void checkReceiverNews(NewsNotifierResponse response)
    {
        boolean hasMyComments = false;
        new StringBuilder("SongDetailsFragment::checkReceiverNews: news.cnt=")
                .append(response != null ? response.getItems().size() : 0);
        if (response != null) {
            boolean hasNews = false;
            for (NewsNotifierResponse.Item newsItem : response.getItems()) {
                if (commentsMode && (newsItem.getType() == NewsNotifierResponse.Item.Type.COMMENTS
                        || newsItem.getType() == NewsNotifierResponse.Item.Type.COMMENT_REPLIES)) {
                    hasNews = true;
                }
                String url = newsItem.getImageUrl();
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                // TextUtils.equals treats two nulls as equal and a single null as unequal.
                String newsItemId = Uri.parse(url).getQueryParameter("twobble");
                if (!TextUtils.equals(itemId, newsItemId)) {
                    continue;
                }
                if (newsItem.getType() == NewsNotifierResponse.Item.Type.COMMENTS
                        || newsItem.getType() == NewsNotifierResponse.Item.Type.COMMENT_REPLIES) {
                    hasMyComments = true;
                    hasNews = true;
                    break;
                }
                hasNews = true;
            }
            if (hasNews) {
                new StringBuilder("SongDetailsFragment::checkReceiverNews: there's news for me")
                        .append(hasMyComments ? " and my comments" : "");
                if (hasMyComments) {
                    commentsMode = true;
                }
                loadComments();
            }
        }
    }

    final void setLiked(boolean liked)
    {
        // Any like request still running is cancelled first, so only the latest state is sent.
        if (likeTask != null) {
            likeTask.cancel();
            likeTask = null;
        }
        if (item != null) {
            LocalUserAccount account = getCommonState();
            if (!account.isLoggedIn()) {
                promptLogin();
            } else {
                // Updated optimistically before the request. Example: 3 likes becomes 4 with the
                // user's Like added when liking, and 2 with it removed when unliking.
                item.setLiked(liked);
                int likeCount = item.getLikeCount();
                if (liked) {
                    likeCount++;
                    item.addLike(new Like(account.getUserId().getUsername(), account.getUserId().getUuid()));
                } else {
                    likeCount--;
                    item.removeLike(account.getUserId().getUuid());
                }
                item.setLikeCount(likeCount);
                // Only the header rebinds, because the comment rows have not changed.
                refreshList(true, false);

                PelvaZoProtocol protocol = ((MainTabbedActivity) getActivity()).getTwApiClient();
                MainTabbedActivity activity = (MainTabbedActivity) getActivity();
                SessionMAction action = SessionMAction.COMMUNITY_SONG_LIKE;
                activity.syncSessionM();
                // For a like the request takes true plus the liked state and no text.
                // sendPendingComment builds it with false, false and the comment text.
                SetCommentRequest request = new SetCommentRequest(protocol, itemId, true, liked, null);
                likeTask = new SongLikeTask(this, protocol, request, liked);
                likeTask.execute(new Void[0]);

                String event;
                if (liked) {
                    event = "single_like_twobble";
                } else {
                    event = "single_unlike_twobble";
                }
                trackEvent(event);
                getAnalytics().trackSocial(PelvaZoAnalytics.Network.PELVAZO.toString(), event,
                        item.getHistoryId());
            }
        }
    }

    final void onLikePosted(boolean liked, boolean succeeded, int error, Throwable e)
    {
        new StringBuilder("SongDetailsFragment::postLikeCompleted: v=").append(liked).append(" succeeded=")
                .append(succeeded).append(" err=").append(error).append(" exc=").append(e);
        // A failure only builds a message; the optimistic local like state is left as it is.
        // Success moves custom metric 5 by +1 or -1.
        if (!succeeded) {
            new StringBuilder("SongDetailsFragment::postLikeCompleted: v=").append(liked).append(" failed err=")
                    .append(error).append(" exc=").append(e);
        } else {
            getAnalytics().setCustomMetric(5, liked ? 1L : -1L);
        }
    }

    /** Merges freshly loaded item data into the shown item. Returns true if new comments arrived. */
    final boolean mergeItem(SongboxListItemInfo update)
    {
        // Likes, reshare profiles and the share count are replaced from the update. The comment
        // count takes the larger of the server count and the local confirmed count. Example: 12
        // local comments with 2 pending against a server count of 11 gives max(10, 11) = 11.
        ArrayList<Comment> comments = item.getComments();
        item.setLikeCount(update.getLikeCount());
        ArrayList<Like> likes = item.getLikes();
        likes.clear();
        likes.addAll(update.getLikes());
        item.getReshares().setProfiles(update.getReshares().getProfiles());
        item.setShareCount(update.getShareCount());
        item.setCommentCount(Math.max(comments.size() - pendingCommentCount, update.getCommentCount()));

        ArrayList<Comment> newComments = update.getComments();
        int newCount = newComments.size();
        // Starts at the number of loaded comments and drops by one for each pending comment found
        // to be a server echo.
        int added = newCount;
        if (newCount > 0) {
            // Insert the loaded comments before the pending ones.
            comments.addAll(comments.size() - pendingCommentCount, newComments);
            if (pendingCommentCount > 0) {
                // Drop pending comments that came back from the server.
                for (int i = comments.size() - 1; i >= comments.size() - pendingCommentCount; i--) {
                    Comment pending = comments.get(i);
                    int j;
                    for (j = 0; j < newCount; j++) {
                        Comment received = newComments.get(j);
                        if (TextUtils.equals(pending.getUserId(), received.getUserId())
                                && TextUtils.equals(pending.getText(), received.getText())) {
                            break;
                        }
                    }
                    if (j < newCount) {
                        comments.remove(i);
                        pendingCommentCount--;
                        added--;
                    }
                }
            }
        }
        // The whole list is refreshed when comments arrived; otherwise only the header is rebound.
        refreshList(true, newCount > 0);
        // True when at least one loaded comment was not an echo of a local one.
        return added > 0;
    }

    final void sendComment()
    {
        if (item != null) {
            LocalUserAccount account = getCommonState();
            if (!account.isLoggedIn()) {
                promptLogin();
            } else {
                // The field is cleared even when the trimmed text is empty, so whitespace-only
                // input is simply discarded.
                String text = getCommentEdit().getText().toString().trim();
                getCommentEdit().setText(null);
                if (!TextUtils.isEmpty(text)) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCommentEdit().getWindowToken(), 0);
                    // The date is in epoch seconds as a string; onCommentPosted later builds the
                    // "sent~" id from it.
                    Comment comment = new Comment(text, account.getUserId().getUsername(), account.getUserId().getUuid(),
                            Long.toString(System.currentTimeMillis() / 1000L));
                    // The comment joins the pending tail. The list then switches to comments mode
                    // and scrolls with animation, and the comment is posted right away unless
                    // another send is still running.
                    item.getComments().add(comment);
                    pendingCommentCount++;
                    refreshList(false, true);
                    commentsMode = true;
                    scrollToBottom(true);
                    sendPendingComment();
                }
            }
        }
    }

    /**
     * Debounce: each call drops the queued message and restarts the 500 ms delay.
     */
    final void scheduleAutoScroll()
    {
        handler.removeMessages(MSG_AUTOSCROLL);
        handler.sendEmptyMessageDelayed(MSG_AUTOSCROLL, 500L);
    }

    final void reshare()
    {
        if (item != null) {
            if (!getCommonState().isLoggedIn()) {
                promptLogin();
            } else {
                // Rebinds the header after scheduling, so the reshare button state reflects the
                // helper's work.
                shareHelper.schedule(item, this);
                refreshList(true, false);
            }
        }
    }

    /**
     * Only an empty id counts as unsent; comments carrying the "sent~" marker stay pending but are
     * not sent again.
     */
    private static boolean isUnsent(Comment comment)
    {
        return comment != null && TextUtils.isEmpty(comment.getId());
    }

    private LoadingFooterView getLoadingFooter()
    {
        // Null until setListAdapter has added the footer.
        return (LoadingFooterView) getListView().findViewById(IdRes.listview_songbox_loading_footer);
    }

    @Override
    public final void setListAdapter(ListAdapter adapter)
    {
        // The footer is added once, before super.setListAdapter, since older ListView versions only
        // accept footers before an adapter is set.
        if (adapter != null && getLoadingFooter() == null) {
            LoadingFooterView footer = new LoadingFooterView(getActivity());
            footer.setId(IdRes.listview_songbox_loading_footer);
            footer.setFooterVisible(false);
            getListView().addFooterView(footer);
        }
        super.setListAdapter(adapter);
    }

    final void initAdapter()
    {
        // Creates the adapter once and only when the item is known. In comments mode it jumps to
        // the last row without animation.
        if (getListAdapter() == null && item != null) {
            CommentListAdapter adapter = new CommentListAdapter(item, new SongDetailsListFactory(this));
            setListAdapter(adapter);
            if (commentsMode) {
                scrollToBottom(false);
            }
        }
    }

    /**
     * Binds an avatar that opens the author and a handle linked to the author's profile. The
     * comment text has its mentions turned into links.
     */
    void bindComment(View parent, final Comment comment)
    {
        MainTabbedActivity activity = (MainTabbedActivity) getActivity();
        LyricPlayerLib libContext = (LyricPlayerLib) activity.getApplication();

        RemoteImageView2 avatar = (RemoteImageView2) parent.findViewById(IdRes.avatar);
        avatar.setAlbum(activity.getCacheManager().getRemoteImageLoader(), BitmapCache.BitmapType.AVATAR_OTHER);
        avatar.setUrl(comment.getImageUrl());
        ViewUtils.setOnClickListener(avatar, new CommentAuthorClickListener(this, comment));

        TextView name = (TextView) parent.findViewById(IdRes.user_handle);
        String text = getString(StringResources.user_handle, comment.getUserName());
        // Both texts go through setHtmlText, which parses links only when the text contains "<a
        // href".
        text = LinkUtils.buildProfileLink(libContext, comment.getUserId(), text);
        setHtmlText(name, text);

        TextView q = (TextView) parent.findViewById(IdRes.comment_text);
        text = LinkUtils.linkifyMentions(libContext, comment.getText());
        setHtmlText(q, text);
    }

    final void scrollToBottom(boolean animated)
    {
        ListView list = getListView();
        // With at most one child laid out, smooth scrolling has nothing to animate through, so it
        // jumps straight to the last position.
        if (list.getChildCount() <= 1) {
            list.setSelection(list.getCount() - 1);
        } else {
            list.smoothScrollToPosition(list.getCount() - 1);
        }
        // An animated scroll marks autoScrolling and drops any queued autoscroll message; a direct
        // one cancels autoscrolling entirely.
        if (animated) {
            autoScrolling = true;
            handler.removeMessages(MSG_AUTOSCROLL);
        } else {
            cancelAutoScroll();
        }
    }

    void bindItemDetails(View parent)
    {
        MainTabbedActivity activity = (MainTabbedActivity) getActivity();

        RemoteImageLoader loader = activity.getCacheManager().getRemoteImageLoader();

        View clockIcon = parent.findViewById(IdRes.clock);
        TextView timeView = (TextView) parent.findViewById(IdRes.time);
        long time = item.getTime();
        // A time of zero or less hides both the clock icon and the time text.
        if (time > 0) {
            clockIcon.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            String text = getString(StringResources.n_time_ago, LinkUtils.formatTimeSince(getActivity(), item.getTime()));
            timeView.setText(text);
        } else {
            clockIcon.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        }

        ToggleImageButton likeButton = (ToggleImageButton) parent.findViewById(IdRes.like);
        // The listener is removed before setChecked, so restoring the stored state does not call
        // setLiked.
        likeButton.setOnCheckedChangeListener(null);
        likeButton.setChecked(item.isLiked());
        likeButton.setOnCheckedChangeListener(new SongDetailsToggleListener(this));

        View reshareButton = parent.findViewById(IdRes.reshare);
        if (item.getReshares().isReshareable())  {
            ViewUtils.setOnClickListener(reshareButton, new SongDetailsUpdateClickListener(this));
            reshareButton.setVisibility(View.VISIBLE);
            // The reshare button stays visible but is disabled once the current user's uuid is
            // among the reshare profiles.
            reshareButton.setEnabled(!item.getReshares().containsProfile(getCommonState().getUserId().getUuid()));
        } else {
            reshareButton.setVisibility(View.GONE);
        }

        // The first comment is treated as the initial comment and bound into this row; the comment
        // count below leaves it out.
        if (item.hasInitialComments()) {
            bindComment(parent, item.getComments().get(0));
        } else {
            parent.findViewById(IdRes.initial_comment_container).setVisibility(View.GONE);
        }

        View likeContainer = parent.findViewById(IdRes.likes_container);
        List likes = item.getLikes();
        if (!likes.isEmpty()) {
            likeContainer.setVisibility(View.VISIBLE);
            TextView header = (TextView) parent.findViewById(IdRes.likes_header);
            int n = item.getLikeCount();
            header.setText(getResources().getQuantityString(StringCountIds.N_likes, n, n));

            GridView lv = (GridView) parent.findViewById(IdRes.likes_grid);
            lv.setOnItemClickListener(new LikeItemClickListener(this));
            // Existing grid adapters are reused and given the new lists on rebinds, such as the
            // header refreshes in refreshList.
            UserListAdapter adapter = (UserListAdapter) lv.getAdapter();
            if (adapter == null) {
                lv.setAdapter(new UserListAdapter(likes, loader, BitmapCache.BitmapType.AVATAR_OTHER, getActivity()));
            } else {
                adapter.setItems(item.getLikes());
            }
        } else {
            likeContainer.setVisibility(View.GONE);
        }

        View reshareContainer = parent.findViewById(IdRes.reshares_container);
        // The item's owner is left out of the reshare list, while the header number uses the share
        // count, which can differ from the list size.
        List reshares = item.getReshares().getProfilesExcept(item.getUser().getUuid());
        if (!reshares.isEmpty()) {
            reshareContainer.setVisibility(View.VISIBLE);
            TextView header = (TextView) parent.findViewById(IdRes.reshares_header);
            int n = item.getShareCount();
            header.setText(getResources().getQuantityString(StringCountIds.N_reshares, n, n));

            GridView lv = (GridView) parent.findViewById(IdRes.reshares_grid);
            lv.setOnItemClickListener(new UserProfileItemClickListener(this));
            UserListAdapter adapter = (UserListAdapter) lv.getAdapter();
            if (adapter == null) {
                lv.setAdapter(new UserListAdapter(reshares, loader, BitmapCache.BitmapType.AVATAR_OTHER, getActivity()));
            } else {
                adapter.setItems(reshares);
            }
        } else {
            reshareContainer.setVisibility(View.GONE);
        }

        TextView header = (TextView) parent.findViewById(IdRes.comments_header);
        int n = item.getCommentCount();
        // Example: a comment count of 5 with an initial comment shows "4 comments"; a result of 0
        // hides the header.
        if (item.hasInitialComments()) n--;
        if (n > 0) {
            header.setVisibility(View.VISIBLE);
            header.setText(getResources().getQuantityString(StringCountIds.N_comments, n, n));
        } else {
            header.setVisibility(View.GONE);
        }
    }

    @Override
    public final void populateMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater menuInflater)
    {
        super.populateMenu(menu, menuInflater);
        menuInflater.inflate(MenuIds.community_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
    {
        boolean handled = false;
        int id = item.getItemId();
        if (id == IdRes.menu_flag) {
            handled = true;
            // reviewTask is cleared only in onDestroyView, so the flag request is sent at most
            // once per view.
            if (reviewTask == null && this.item != null) {
                SongboxListItemInfo.dumpInfo(this.item, null, "SongDetailsFragment::scheduleReview");
                reviewTask = new FlagForReviewTask(getActivity()
                        .getApplicationContext(), ((MainTabbedActivity) getActivity()).getTwApiClient(),
                        this.item.getHistoryId());
                reviewTask.execute(new Void[0]);
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private static void setHtmlText(TextView v, String text)
    {
        // A null view is ignored and null text hides the view. Link handling with a movement
        // method is applied only when the text contains an anchor.
        if (v != null) {
            if (text != null) {
                if (text.contains("<a href")) {
                    v.setText(URLSpanNoUnderline.parseLinks(text));
                    LinkUtils.setLinkColor(v);
                    v.setMovementMethod(LinkMovementMethod.getInstance());
                    URLSpanNoUnderline.applyLinkStyle(v);
                } else {
                    v.setText(text);
                }
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /** Refreshes the whole list if {@code dataChanged}, otherwise only the header if {@code headerChanged},
     *  then stores the item.
     */
    private void refreshList(boolean headerChanged, boolean dataChanged)
    {
        // The header is rebound only while it is the first visible row; if it has scrolled away,
        // the adapter binds it again when it returns.
        if (dataChanged) {
            ((CommentListAdapter) getListAdapter()).notifyDataSetChanged();
        } else if (headerChanged) {
            ListView list = getListView();
            if (list.getFirstVisiblePosition() == 0) {
                View header = list.getChildAt(0);
                if (header != null) {
                    bindItemDetails(header);
                }
            }
        }

        // Every refresh also writes the item to the cache manager.
        MainTabbedActivity activity = (MainTabbedActivity) getActivity();
        activity.getCacheManager().updateSongboxItem(item);
    }

    final void setLoading(boolean loading)
    {
        View progress = findView(IdRes.progress_zone);
        if (item == null) {
            // Case: we still haven't loaded the 'header'/item. The main progress wheel's visibilty
            // will solely determine whether we're loading.
            progress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        } else {
            // An item (header) is loaded. If loading, show the footer progress wheel so that we
            // don't interrupt the user interface.
            progress.setVisibility(View.INVISIBLE);
            LoadingFooterView footer = getLoadingFooter();
            footer.setRetryShown(false);
            footer.setFooterVisible(loading);
        }
    }

    final void scheduleRefresh()
    {
        // Keeps at most one refresh queued, fired REFRESH_INTERVAL after the latest call.
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL);
    }

    final void loadComments()
    {
        MainTabbedActivity activity = (MainTabbedActivity) getActivity();
        // At most one load runs at a time; further calls do nothing until commentsLoader is null
        // again.
        if (commentsLoader == null) {
            PelvaZoProtocol twApiClient = activity.getTwApiClient();
            String userId = getCommonState().getUserId().getUuid();
            commentsLoader = new SongboxDetailsTask(this, twApiClient, userId);
            setLoading(true);
            commentsLoader.setQuery(itemId);
            // The offset is the number of confirmed comments already held. Example: 20 comments
            // with 2 pending gives 18; with no item it is 0.
            int page = (item != null) ? item.getComments().size() - pendingCommentCount : 0;
            commentsLoader.setPage(page);
            commentsLoader.setPageSize(50);
            ActiveSongboxRequest initzr = new ActiveSongboxRequest(activity.getTwApiClient(),
                    getCommonState().getUserId().getUuid());
            getActivity().getApplicationContext();
            initzr.resetSongLimit();
            commentsLoader.execute(new ActiveSongboxRequest[]{initzr});
        }
    }

    final void showCommunicationError()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(StringResources.communications_error);
        builder.setTitle(StringResources.pelvazo);
        builder.setPositiveButton(StringResources.ok, null);
        showDialog(builder.create());
    }

    final void showKeyboard()
    {
        CurrentWordAutoCompleteTextView edit = getCommentEdit();
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    final void sendPendingComment()
    {
        // The pending tail is scanned from its oldest entry for the first comment with an empty
        // id, skipping the ones marked "sent~". pos is incremented after each check, so the match
        // is at pos - 1.
        if (item != null && commentSender == null && pendingCommentCount > 0) {
            ArrayList<Comment> comments = item.getComments();
            int count = comments.size();
            int pos = count - pendingCommentCount;
            boolean logicallyPending = false;

            while (pos < count && !logicallyPending) {
                logicallyPending = isUnsent(comments.get(pos));
                pos++;
            }
            if (logicallyPending) {
                Comment comment = comments.get(pos - 1);
                PelvaZoProtocol protocol = ((MainTabbedActivity) getActivity()).getTwApiClient();
                SetCommentRequest request = new SetCommentRequest(protocol, itemId, false, false, comment.getText());
                commentSender = new CommentPostTask(this, protocol, request, comment);
                commentSender.execute(new Void[0]);

                MainTabbedActivity activity = (MainTabbedActivity) getActivity();
                SessionMAction action = SessionMAction.COMMUNITY_SONG_COMMENT;
                activity.syncSessionM();
            }
        }
    }

    final CurrentWordAutoCompleteTextView getCommentEdit()
    {
        return (CurrentWordAutoCompleteTextView) findView(IdRes.comment_edit);
    }

    private Button getSendButton()
    {
        return (Button) findView(IdRes.send);
    }

    final void updateSendState()
    {
        String input = getCommentEdit().getText().toString();
        // Send needs an item and some non-whitespace input. Length only controls the warning icon,
        // so input at or above maxCommentLength can still be sent.
        boolean enableT = item != null && StringUtils.containsNonWhitespace(input);
        boolean tooLongT = input.length() >= maxCommentLength;

        getSendButton().setEnabled(enableT);
        findView(IdRes.exclamation).setVisibility(tooLongT ? View.VISIBLE : View.INVISIBLE);
    }

    final void promptLogin()
    {
        MainTabbedActivity activity = (MainTabbedActivity) getActivity();
        activity.getFragmentHelper().showLogin(this);
    }

    final void cancelAutoScroll()
    {
        autoScrolling = false;
        handler.removeMessages(MSG_AUTOSCROLL);
    }

    @Override
    public final void prepareMenu(com.actionbarsherlock.view.Menu menu)
    {
        super.prepareMenu(menu);
        menu.findItem(IdRes.menu_now_playing).setVisible(true);
        // The community menu always shows now playing and hides refresh.
        menu.findItem(IdRes.menu_refresh).setVisible(false);
    }

    private void updateForOrientation(int orientation)
    {
        // Does nothing unless the feature flag is on. The in-list picture can be missing when the
        // header row is not bound, hence the null checks.
        if (((MainTabbedActivity) getActivity()).isFeatureEnabled()) {
            View sharedPicInList = getListView().findViewById(IdRes.shared_pic);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Only show in landscape.
                sharedPicOuter.setVisibility(View.VISIBLE);
                if (sharedPicInList != null) {
                    sharedPicInList.setVisibility(View.GONE);
                }
            } else {
                sharedPicOuter.setVisibility(View.GONE);
                if (sharedPicInList != null) {
                    sharedPicInList.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    void loadItemImage(SongboxListItemInfo item, RemoteImageView3 imageView)
    {
        // Falls back to an album art cache URI for the song when there is no share URL. The art is
        // requested as a square sized to the smaller screen dimension.
        String url = item.getShareUrl();
        if (TextUtils.isEmpty(url)) {
            int size = AndroidUtils.getMinScreenSize(getActivity());
            AlbumArtRequest request = new AlbumArtRequest(item.toSong(), size, size);
            url = request.toCacheUri();
        }
        imageView.setUrl(url);
    }

/**
 * Each constant carries the string resource used as the fragment title. Its ordinal is what
 * createArguments stores.
 */
public enum CallerUi {
    DETAILS(StringResources.details),
    FEED(StringResources.feed),
    PLAYBACKS(StringResources.playbacks),
    POPULAR(StringResources.popular),
    PROFILE(StringResources.profile);

    public final int labelRes;

    CallerUi(int labelRes)
    {
        this.labelRes = labelRes;
    }
}
}
