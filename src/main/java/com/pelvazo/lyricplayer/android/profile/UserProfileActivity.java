/*
 * A list fragment that shows a listener's profile: a header section, then one switchable section
 * holding either the shares grid or the top artists grid. onActivityCreated decides self or other
 * mode from the user_id argument, restores saved state and calls populateList, which loads the
 * profile through the profile cache when none is held and rebuilds the adapters when one is.
 * Header listeners, the follow callback and the load callbacks share its package-private fields,
 * such as profile, heading, the empty message flags and the pending tasks, which
 * cancelPendingLoads cancels on pause. Profile edits come back through onResult.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.common.discover.ListenerSong;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.task.FollowUnfollowTask;
import com.pelvazo.common.twapi.task.HistoryTask;
import com.pelvazo.common.view.ToggleButtonText;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.AdapterEntry;
import com.pelvazo.lyricplayer.android.adapters.AdapterOptions;
import com.pelvazo.lyricplayer.android.adapters.DelegatingAdapter;
import com.pelvazo.lyricplayer.android.adapters.ItemCallback;
import com.pelvazo.lyricplayer.android.adapters.SectionedAdapter;
import com.pelvazo.lyricplayer.android.adapters.ViewFactory;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.fragments.AbsNetworkErrorListFragment;
import com.pelvazo.lyricplayer.android.listeners.LikesAndCommentsActivity;
import com.pelvazo.lyricplayer.android.views.RemoteImageView3;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

public class UserProfileActivity extends AbsNetworkErrorListFragment implements ItemListCallback, ResultCallback {
    //view mode constants
    private static final int VIEW_MODE_SELF = 1;
    private static final int VIEW_MODE_OTHER = 2;

    /**
     * The header toggle view ids double as the values of heading, so one int both names the
     * section shown and finds its toggle.
     */
    static final int SHARES_BUTTON_ID = IdRes.btn_shares;
    static final int TOP_ARTISTS_BUTTON_ID = IdRes.btn_top_artists;

    /**
     * Set when a follow click happens while logged out; kept across recreation by
     * onSaveInstanceState.
     */
    boolean followAfterLogin;
    TextView statusText;

    //currently visible list adapters
    ListenerSongGridAdapter topArtistsAdapter;
    ListAdapter sharesAdapter;

    /**
     * Paging state for the shares grid, 28 items per page; restored from saved state or created
     * once.
     */
    PaginationInfo pagination;

    RemoteImageView3 avatarView;
    TextView nameView;

    /**
     * Which switchable section is shown; populateList falls back to top artists when there is no
     * shares adapter.
     */
    int heading = SHARES_BUTTON_ID;
    /**
     * updateEmptyState shows these; ToggleButtonListener sets both, and populateList sets
     * emptyVisible.
     */
    int emptyMessageId = StringResources.no_history_other;
    boolean emptyVisible = false;
    /**
     * Starts as self and is only switched to other in onActivityCreated.
     */
    private int viewMode = VIEW_MODE_SELF;

    private ViewFactory sectionListener;
    View.OnClickListener editClickListener;
    private ItemCallback<SongboxListItemInfo> songboxListener;

    //profile info
    ListenerProfileInfo profile = null;

    //views that make up the switcher facade
    ToggleButtonText topArtistsToggle = null;
    ToggleButtonText sharesToggle = null;

    /**
     * The pending requests; each is nulled when cancelled, so a second cancelPendingLoads call
     * finds nothing to do.
     */
    Cancellable loadTask = null;
    FollowUnfollowTask followTask = null;
    HistoryTask shareTask = null;
    ProgressDialog progressDialog = null;


    public UserProfileActivity() {
        super();

        // The header view provider and song click listener are built once and reused by each
        // populateList call.
        sectionListener = new ProfileHeaderViewProvider(this);
        editClickListener = new EditProfileClickListener(this);
        songboxListener = new ProfileSongClickListener(this);
    }

    /**
     * Creates and starts the task that loads the next page of the user's shares.
     */
    final HistoryTask createSharesTask(PelvaZoProtocol apiClient) {
        // Page numbers start at 1 and follow from the shares already held: 56 items gives 56 / 28
        // + 1 = page 3, and 30 items gives page 2.
        HistoryTask task = new ProfileSongsLoadTask(this, apiClient, profile.getSongboxItems().size() / 28 + 1);
        // The task is already executing when returned; execute takes the user id as its single
        // parameter.
        task.setSource("share");
        task.execute(new String[]{profile.getUserId()});
        return task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.listeners_list_scrollable, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setDividerHeight(0);
        getListView().setHeaderDividersEnabled(false);
        getListView().setFooterDividersEnabled(false);

        // Mode is reset on each creation and becomes other only when the arguments carry a user_id
        // that doesn't match the logged-in user; no arguments or no id means self.
        viewMode = VIEW_MODE_SELF;
        Bundle extras = getArguments();
        if (extras != null) {
            UserId userId = extras.getParcelable("user_id");
            if (userId != null) {
                if (!userId.matches(getCommonState().getUserId())) {
                    viewMode = VIEW_MODE_OTHER;
                }
            }
        }

        boolean hasPrevious = false;
        if (savedInstanceState != null) {
            hasPrevious = true;
        }

        // Saved pagination wins; otherwise an existing one is kept, and only a fresh fragment gets
        // a new PaginationInfo(0, 28).
        if (hasPrevious && savedInstanceState.containsKey("pagination")) {
            pagination = (PaginationInfo) savedInstanceState.getParcelable("pagination");
        } else if (pagination == null) {
            pagination = new PaginationInfo(0, 28);
        }

        // A restored profile lets populateList rebuild without a network load; a null saved
        // profile still leads to loadProfile.
        if (hasPrevious) {
            followAfterLogin = savedInstanceState.getBoolean("follow_after_login", false);
            profile = (ListenerProfileInfo) savedInstanceState.getParcelable("profile");
            heading = savedInstanceState.getInt("heading");
        }
        populateList();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Positions are halved going to landscape and doubled going back, e.g. 7 becomes 3 by
        // integer division and then 6, so a round trip can land one item earlier.
        AbsListFragment.ListScrolledState scrollState = getListScrollState();
        //rescale the item position for the new orientation
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scrollState.topItemPosition /= 2;
        }
        else {
            scrollState.topItemPosition *= 2;
        }

        // The list is rebuilt before the adjusted state is applied, so the scroll position refers
        // to the new adapter.
        populateList();
        setListScrollState(scrollState);
    }

    @Override
    public void onPause() {
        super.onPause();
        setProgressVisible(false);
        dismissProgressDialog();
        cancelPendingLoads();
    }

    /**
     * Cancel any pending async requests.
     */
    final void cancelPendingLoads() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }

        if (followTask != null) {
            followTask.cancel();
            followTask = null;
        }

        if (shareTask != null) {
            shareTask.cancel();
            shareTask = null;
        }
    }

    final boolean isSelfMode() {
        return (viewMode == VIEW_MODE_SELF);
    }

    /**
     * Fill, or considerably replace in certain cases, the contents of the
     * ListView with profile data and previews of songs and artists liked by the
     * user.
     */
    final void populateList() {
        // Without a profile the list is not built; loadProfile fetches one and the call returns
        // early.
        if (profile == null) {
            loadProfile();
            return;
        }

        setListAdapter(null);

        SectionedAdapter mainAdapter = new NonSelectableAdapter(this);
        mainAdapter.setOptions(new AdapterOptions());

        //add the header which contains summary information and the switcher toggles
        DelegatingAdapter topSongsSection = new DelegatingAdapter(sectionListener);
        // The header section has a single entry whose view comes from ProfileHeaderViewProvider.
        topSongsSection.addEntry(new AdapterEntry(1));
        mainAdapter.addSection(getString(StringResources.top_artists), topSongsSection);

        // isFeatureEnabled picks four items per grid row instead of two.
        boolean isTablet = ((MainTabbedActivity) getActivity()).isFeatureEnabled();

        //items per row
        int groupSize = 2;
        if (isTablet) {
            groupSize = 4;
        }

        String[] tags = profile.getTags();
        // A null or empty tag array and null entries are all skipped; with no tags,
        // topArtistsAdapter keeps whatever it held before.
        if (tags != null && tags.length > 0) {
            ArrayList<ListenerSong> data = new ArrayList<ListenerSong>(tags.length);
            for (String tag : tags) {
                if (tag != null) {
                    ListenerSong item = new ListenerSong();
                    // Each tag becomes a grid item with the tag as artist, an empty title, zero
                    // plays and a signed album art URL for that artist.
                    item.title = "";
                    item.playCount = 0;
                    item.artist = tag;

                    //signed album art URL for the artist
                    SignedRequest signedRequest = ((MainTabbedActivity) getActivity()).getTwApiClient().newSignedRequest(
                            ApiUrls.getAlbumArtUrl);
                    signedRequest.addParam("artist", tag);
                    item.imageUrl = signedRequest.buildSignedUrl();
                    data.add(item);
                }
            }

            topArtistsAdapter = new ListenerSongGridAdapter(data, groupSize, getLayoutInflater(null), ((MainTabbedActivity) getActivity())
                    .getCacheManager().getRemoteImageLoader());
        }

        List<SongboxListItemInfo> songboxItems = profile.getSongboxItems();
        if (songboxItems != null && !songboxItems.isEmpty()) {
            // Fewer than 28 shares, e.g. 20, clears the pagination's more flag; exactly 28 or more
            // leaves it as it was.
            if (songboxItems.size() < 28) {
                pagination.setMore(false);
            }

            SongboxGridAdapter adapter = new SongboxGridAdapter(songboxItems, groupSize, getLayoutInflater(null), songboxListener, ((MainTabbedActivity) getActivity())
                    .getCacheManager().getRemoteImageLoader());
            sharesAdapter = new ProfileFooterPager(this, adapter, pagination);
        }

        // With no shares adapter the top artists section is chosen, even if heading was restored
        // as shares.
        if (sharesAdapter == null) {
            heading = TOP_ARTISTS_BUTTON_ID;
        }

        //configure the "interchangeable" list with the favorite songs/artists
        if (getAdapterForHeading(heading) != null) {
            emptyVisible = false;
            mainAdapter.addSection("switchable content", getAdapterForHeading(heading));
        } else {
            emptyVisible = true;
        }

        setListAdapter(mainAdapter);
    }

    /**
     * Maps a toggle button id to its adapter; any other id yields null.
     */
    private ListAdapter getAdapterForHeading(int heading) {
        if (heading == SHARES_BUTTON_ID) {
            return sharesAdapter;
        } else if (heading == TOP_ARTISTS_BUTTON_ID) {
            return topArtistsAdapter;
        }
        return null;
    }

    private void loadProfile() {
        // Any pending load is cancelled first, so only one is held in loadTask.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }

        UserId userId;
        if (isSelfMode()) {
            userId = getCommonState().getUserId();
        } else {
            // Other mode is only set when the arguments held a user_id, so extras is non-null
            // here.
            Bundle extras = getArguments();
            userId = extras.getParcelable("user_id");
        }

        if (profile == null) {
            //show progress only while nothing is displayed yet
            setProgressVisible(true);
        }

        // The profile cache returns a Cancellable handle, and ProfileLoadCallback receives the
        // profile.
        loadTask = ((MainTabbedActivity) getActivity()).getCacheManager().getProfileCache().getProfile(userId, new ProfileLoadCallback(this));
    }

    /**
     * Dismiss progress dialog if necessary.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onActivityCreated.
        outState.putParcelable("profile", profile);
        outState.putBoolean("follow_after_login", followAfterLogin);
        outState.putInt("heading", heading);
        outState.putParcelable("pagination", pagination);
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return (isSelfMode()) ? TwAnalyticScreen.PROFILE_SCREEN : TwAnalyticScreen.FULL_PROFILE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED is passed to the superclass; every other result code is ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set the user id parameter; used by fragment hosts to create a new
     * instance of the fragment.
     * 
     * @param userId
     */
    public final void setUserId(UserId userId) {
        // Replaces any existing arguments with a bundle holding only user_id.
        Bundle args = new Bundle();
        args.putParcelable("user_id", userId);
        setArguments(args);
    }

    @Override
    public final void onResult(int src, int result, Bundle bundle) {
        // Request code 1 is the one EditProfileClickListener opens the edit page with; result 3
        // removes this page from the pager, and result 2 with a non-null profile replaces the
        // profile and rebuilds the list.
        if (src == 1) {
            if (result == 3) {
                unregisterFromPager();
            } else if (result == 2 && bundle != null) {
                ListenerProfileInfo pi = bundle.getParcelable("profile");
                if (pi != null) {
                    profile = pi;
                    populateList();
                }
            }
        }
    }

    /**
     * Once a profile is loaded, the screen title names its user.
     */
    static void bindProfileHeader(UserProfileActivity activity) {
        activity.getPager().refreshIfTop(activity);
    }

    static void hideLoadingIndicator(UserProfileActivity activity) {
        activity.setProgressVisible(false);
    }

    /**
     * Shows or hides the header's empty message as emptyVisible and emptyMessageId say.
     */
    static void updateEmptyState(UserProfileActivity activity) {
        // Does nothing until statusText is assigned.
        if (activity.statusText != null) {
            activity.statusText.setText(activity.emptyMessageId);
            activity.statusText.setVisibility(activity.emptyVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Checks the header toggle of the section shown, heading being one of the button ids.
     */
    final void setupHeader(View header, int heading) {
        ((ToggleButtonText) header.findViewById(SHARES_BUTTON_ID)).setChecked(heading == SHARES_BUTTON_ID);
        ((ToggleButtonText) header.findViewById(TOP_ARTISTS_BUTTON_ID)).setChecked(heading == TOP_ARTISTS_BUTTON_ID);
    }

    @Override
    public final String getTitle(boolean shortTitle) {
        // For short titles, self mode always reads details, while other mode uses the display name
        // if it is non-empty and otherwise falls through to the long title.
        if (shortTitle) {
            if (isSelfMode()) {
                return getString(StringResources.details);
            } else {
                //prefer the user's display name when it is known
                if (profile != null && !TextUtils.isEmpty(profile.getDisplayName())) {
                    return profile.getDisplayName();
                }
            }
        }
        return (isSelfMode()) ? getString(StringResources.my_profile) : getString(StringResources.profile);
    }

    @Override
    protected final void onRetry() {
        // Retry starts a fresh load, cancelling any pending one.
        loadProfile();
    }

    @Override
    public final ArrayList<ItemInfo> getItems() {
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        // The ids 1 and 2 are the cases handled in onProgress.
        items.add(new ItemInfo(1, StringResources.top_songs));
        items.add(new ItemInfo(2, StringResources.likes_and_comments));
        return items;
    }

    @Override
    public final void onProgress(int id) {
        // Before a profile is loaded there is no user id to pass, so the item is ignored.
        if (profile == null) {
            return;
        }
        switch (id) {
            case 1: {
                String userUuid = profile.getUserId();
                ArrayList<ListenerSong> songs = profile.getSongs();

                // Opens the top songs grid seeded with the songs already in the profile.
                TopSongsGridFragment activityFragment = new TopSongsGridFragment();

                Bundle bundle = new Bundle();
                bundle.putString("user uuid", userUuid);
                bundle.putParcelableArrayList("initial info", songs);
                activityFragment.setArguments(bundle);
                getPager().openPage(activityFragment);
                break;
            }
            case 2: {
                // Opens likes and comments for the same user id.
                LikesAndCommentsActivity nextFragment = new LikesAndCommentsActivity();
                nextFragment.setUserUuidArgument(profile.getUserId());
                getPager().openPage(nextFragment);
                break;
            }
        }
    }
}
