/*
 * Drives the home dashboard from one DashboardInfo model. It starts background loads for library
 * counts, radio favorites and the song to share, all on one static executor, and it fetches the
 * profile through the profile cache and listens for news broadcasts. The static on... methods take
 * a helper and a result; each clears the matching pending field, merges the result into info and
 * asks the DashboardView to refresh, and the view then calls updateViews to push info into the
 * layout. refresh must run whenever the account may have changed, because it is the only place
 * that resets per-user state and restarts the profile and news loads. saveState and the
 * constructor carry info across state saves.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvazo.common.events.ReceiverBase;
import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.common.NewsNotifierUtils;
import com.pelvazo.common.twapi.UserAccount;
import com.pelvazo.lyricplayer.android.community.external.PostFragment;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.lyricart.ui.LyricArtComposer;
import com.pelvazo.lyricplayer.android.service.NotificationService;
import com.pelvazo.lyricplayer.android.visualizer.PlayingIndicatorView;
import com.pelvazo.lyricplayer.resources.IdRes;

import java.util.concurrent.Executor;

class DashboardHelper
{
    private static final String TAG = DashboardHelper.class.getCanonicalName();
    /**
     * Derived from the canonical class name, so the constructor and saveState read and write the
     * same Bundle entry.
     */
    private final static String BUNDLE_KEY = TAG + ".info";
    /**
     * Static, so the library, radio and song loads of every DashboardHelper instance share this
     * one executor.
     */
    private final static Executor EXECUTOR = com.pelvazo.common.task.AsyncTaskBase.createExecutor("DashboardHelper", 1, 128);

    final MainTabbedActivity activity;
    final DashboardView callbacks;

    /**
     * Never null after construction; every count and the user uuid drawn on screen comes from
     * here.
     */
    DashboardInfo info;

    /**
     * Each pending-load field is non-null only while its load is outstanding. The load methods use
     * this to avoid starting a second task, and the completion handlers and cancel methods set it
     * back to null.
     */
    DashboardHelperInfoLoader libraryInfoTask;
    DashboardHelperRadioLoader radioInfoTask;
    Cancellable userQuery;

    private ReceiverBase notificationReceiver;


    /**
     * Clears songInfoTask before showing anything, so a later loadSongAndShare starts a fresh
     * loader. A null song falls through to the post screen instead of lyric art.
     */
    static void onLoadingSongInfoCompleted(DashboardHelper helper, Song song)
    {
        // debug messages are built but not logged
        new StringBuilder("DashboardHelper::onLoadingSongInfoCompleted: song=").append(song);
        helper.songInfoTask = null;
        helper.showShareUi(song);
    }


    /**
     * Applies a response only while a user is signed in, and only when the response cursor equals
     * the current uuid. A response meant for a different account, for example one left over from
     * before a sign-in change, is dropped without touching info.
     */
    static void onNewsReceived(DashboardHelper helper, NewsNotifierResponse response)
    {
        new StringBuilder("DashboardHelper::onNewsReceived: all.cnt=").append(response != null ? response.getTotalCount() : 0);
        if (helper.info.hasUser() && response != null)
        {
            if (!TextUtils.equals(helper.info.uuid, response.getCursor()))
            {
                new StringBuilder("DashboardHelper::onNewsReceived: got data from differen UUID[").append(response.getCursor())
                        .append("] mine[").append(helper.info.uuid).append("]");
            }
            else
            {
                // Only newsCount is set on newInfo, and updateNewsInfo reads just that field, so
                // the other -1 defaults never reach info.
                DashboardInfo newInfo = new DashboardInfo();
                newInfo.newsCount = response.getTotalCount();
                helper.info.updateNewsInfo(newInfo);
                helper.callbacks.refresh();
                NewsNotifierUtils.handleResponse(helper.activity, response, true);
            }
        }
    }


    /**
     * A null result means the load produced nothing. The pending field is still cleared, but the
     * old counts are kept, so if nothing was loaded before, the library progress view stays
     * visible.
     */
    static void onLoadingLibraryInfoCompleted(DashboardHelper helper, DashboardInfo newInfo)
    {
        new StringBuilder("DashboardHelper::onLoadingLibraryInfoCompleted: ok=").append(newInfo != null)
                .append(" song.cnt=").append(newInfo != null ? newInfo.songCount : 0).append(" album.cnt=")
                .append(newInfo != null ? newInfo.albumCount : 0).append(" artist.cnt=").append(newInfo != null ? newInfo.artistCount : 0);
        helper.libraryInfoTask = null;
        if (newInfo != null)
        {
            helper.info.updateLibraryInfo(newInfo);
            helper.callbacks.refresh();
        }
    }


    /**
     * Only forgets the pending profile query, without cancelling it, and always returns null.
     */
    static Cancellable resetUserQuery(DashboardHelper helper)
    {
        helper.userQuery = null;
        return null;
    }


    /**
     * Works like onLoadingLibraryInfoCompleted but for the favorites count. A null result keeps
     * the radio progress view showing.
     */
    static void onLoadingRadioInfoCompleted(DashboardHelper helper, DashboardInfo newInfo)
    {
        new StringBuilder("DashboardHelper::onLoadingRadioInfoCompleted: ok=").append(newInfo != null).append(" fav.cnt=")
                .append(newInfo != null ? newInfo.favoriteCount : 0);
        helper.radioInfoTask = null;
        if (newInfo != null)
        {
            helper.info.updateRadioInfo(newInfo);
            helper.callbacks.refresh();
        }
    }


    /**
     * Restores info from the Bundle when one is given. With no Bundle or no entry, a fresh
     * DashboardInfo is used, which has no user and every count at -1.
     */
    public DashboardHelper(MainTabbedActivity activity, DashboardView callbacks, Bundle savedInstanceState)
    {
        this.activity = activity;
        this.callbacks = callbacks;

        if (savedInstanceState != null) info = savedInstanceState.getParcelable(BUNDLE_KEY);
        if (info == null) info = new DashboardInfo();
    }


    public final void saveState(Bundle outState)
    {
        outState.putParcelable(BUNDLE_KEY, info);
    }


    /**
     * Builds a model that holds only the current uuid, which stays null unless the account is
     * verified, and lets updateUser compare it with the stored one. Nothing happens unless the
     * user changed. On a sign-out, for example, uuid goes from non-empty to null: updateUser
     * resets the per-user counts to -1, the profile query and news receiver are dropped, the view
     * is refreshed and reset, and nothing is restarted because hasUser is now false.
     */
    public final void refresh()
    {
        DashboardInfo newInfo = new DashboardInfo();
        UserAccount account = activity.getUserAccount();
        if (account.isVerified())
            newInfo.uuid = account.getEffectiveUuid();

        if (info.updateUser(newInfo))
        {
            cancelUserLoad();
            unregister();
            callbacks.refresh();
            callbacks.reset();
            if (info.hasUser())
            {
                loadUser();
                register();
            }
        }
    }


    private void cancelUserLoad()
    {
        if (userQuery != null)
        {
            userQuery.cancel();
            userQuery = null;
        }
    }


    /**
     * Creates at most one receiver, and only for a signed-in user while the view reports logged
     * in. The package-name category narrows which broadcasts match the filter. Within this class
     * the notification query is started only here and stopped only in unregister, so it is tied to
     * the receiver's lifetime.
     */
    public final void register()
    {
        if (notificationReceiver == null && info.hasUser() && callbacks.isLoggedIn())
        {
            notificationReceiver = new DashboardHelperNewsNotifierReceiver(this);
            IntentFilter filter = new IntentFilter("com.pelvazo.lyricplayer.android.NOTIFICATION_RESPONSE");
            filter.addCategory(activity.getPackageName());
            notificationReceiver.register(activity, filter);
            NotificationService.startQuery(activity, false, false);
        }
    }


    /**
     * Does nothing when no receiver is registered; otherwise it removes the receiver and stops the
     * notification service.
     */
    public final void unregister()
    {
        if (notificationReceiver != null)
        {
            notificationReceiver.unregister(activity);
            notificationReceiver = null;
            NotificationService.stop(activity);
        }
    }


    /**
     * Does nothing while a library load is still pending, so repeated calls never queue duplicate
     * tasks.
     */
    public final void loadLibraryInfo()
    {
        if (libraryInfoTask == null)
        {
            libraryInfoTask = new DashboardHelperInfoLoader(this);
            libraryInfoTask.executeOnExecutor(EXECUTOR);
        }
    }


    public final void loadRadioInfo()
    {
        if (radioInfoTask == null)
        {
            radioInfoTask = new DashboardHelperRadioLoader(this);
            radioInfoTask.executeOnExecutor(EXECUTOR);
        }
    }


    /**
     * Needs a signed-in user and no pending query. The UserId is built from the uuid alone, and
     * ProfileInfoCacheListener receives the result for this helper.
     */
    public final void loadUser()
    {
        if (info.hasUser() && userQuery == null)
        {
            userQuery = activity.getCacheManager().getProfileCache()
                    .fetchProfile(new UserId(info.uuid, null), new ProfileInfoCacheListener(this));
        }
    }


    /**
     * cancel(false) does not interrupt a task that is already running. The task is also detached
     * and its field cleared, so the next load call starts a new one. The song load is not covered
     * here; cancelSongInfoLoad handles it.
     */
    public final void cancelLoads()
    {
        if (libraryInfoTask != null)
        {
            libraryInfoTask.cancel(false);
            libraryInfoTask.detach();
            libraryInfoTask = null;
        }

        if (radioInfoTask != null)
        {
            radioInfoTask.cancel(false);
            radioInfoTask.detach();
            radioInfoTask = null;
        }

        cancelUserLoad();
    }


    /**
     * A null mode leaves the stored mode unchanged. A different non-null mode replaces it and
     * marks info changed. The view is refreshed in every case, even when nothing changed.
     */
    public final void updatePlayerMode(MPDStatus.MODE mode)
    {
        new StringBuilder("DashboardHelper::updatePlayerModeInfo: new.mode=").append(mode);
        DashboardInfo newInfo = new DashboardInfo();
        newInfo.playerMode = mode;
        DashboardInfo current = info;
        boolean changed = false;
        if (newInfo.playerMode != null)
        {
            if (current.playerMode != newInfo.playerMode)
            {
                current.playerMode = newInfo.playerMode;
                changed = true;
            }

            if (changed) current.changed = true;
        }
        callbacks.refresh();
    }


    /**
     * Started by loadSongAndShare when the current song is missing or incomplete; non-null only
     * until it completes or is cancelled.
     */
    DashboardHelperSongLoader songInfoTask;


    public final void cancelSongInfoLoad()
    {
        if (songInfoTask != null)
        {
            songInfoTask.cancel(false);
            songInfoTask.detach();
            songInfoTask = null;
        }
    }


    /**
     * With a song, opens the lyric art composer for it. With null, attaches an empty post fragment
     * instead. Each branch records its own analytics event.
     */
    private void showShareUi(Song song)
    {
        new StringBuilder("DashboardHelper::doShowShareUi: song=").append(song);
        if (song != null)
        {
            LyricArt lyricArt = new LyricArt();
            lyricArt.setSong(song.toContextSong());
            LyricArtComposer.showFor(activity.getViewPagerManager(), null, 0, lyricArt, true);
            activity.getAnalytics().trackEvent("Lyric Art", "Action Bar Button", "Art", 0L);

        }
        else
        {
            PostFragment fragment = new PostFragment();
            fragment.setSongArgs((Song)null);
            activity.getViewPagerManager().attachFragment(fragment);
            activity.getAnalytics().trackEvent("Lyric Art", "Action Bar Button", "Post", 0L);
        }
    }


    /**
     * A complete current song is shared at once. When the song is missing or incomplete and the
     * view is resumed, a loader is started and the method returns without showing anything;
     * onLoadingSongInfoCompleted then shows the share UI. When the view is not resumed, the share
     * UI opens straight away with null, which means the post screen.
     */
    public final void loadSongAndShare()
    {
        cancelSongInfoLoad();

        Song song = activity.getLifecycleHelper().getSongState().getValue();
        if (song == null || song.isIncomplete())
        {
            song = null;

            if (callbacks.isResumed())
            {
                cancelSongInfoLoad();
                songInfoTask = new DashboardHelperSongLoader(this);
                songInfoTask.executeOnExecutor(EXECUTOR);
                return;
            }
        }

        showShareUi(song);
    }


    /**
     * A single listener instance, shared by every clickable dashboard view wired in
     * setupClickListeners.
     */
    public final View.OnClickListener onClickListener = new DashboardHelperInfoClickListener(this);


    /**
     * Both now-playing indicators get the same level source from info. These two lookups are cast
     * and used without a null check, so both views must exist in the layout.
     */
    public final void setupClickListeners(View v)
    {
        PlayingIndicatorView indicator = (PlayingIndicatorView)v.findViewById(IdRes.dashboard2_info_nowplaying_indicator);
        indicator.setProvider(info.indicatorProvider);
        indicator = (PlayingIndicatorView)v.findViewById(IdRes.dashboard2_info_nowplaying_indicator_radio);
        indicator.setProvider(info.indicatorProvider);

        // Grouped by row (library, profile, radio): each row container and each cell in it becomes
        // clickable.
        int ids[] = new int[] { IdRes.dashboard2_info_row_library,
                                IdRes.dashboard2_info_songs,
                                IdRes.dashboard2_info_albums,
                                IdRes.dashboard2_info_artists,
                                IdRes.dashboard2_info_nowplaying,

                                IdRes.dashboard2_info_row_profile,
                                IdRes.dashboard2_info_shares,
                                IdRes.dashboard2_info_fans,
                                IdRes.dashboard2_info_muses,
                                IdRes.dashboard2_info_news,
                                IdRes.dashboard2_info_signin,

                                IdRes.dashboard2_info_row_radio,
                                IdRes.dashboard2_info_radiofavorites,
                                IdRes.dashboard2_info_nowplaying_radio,
                              };

        /* adding click listeners */
        for (int viewId : ids)
        {
            // Ids missing from the given layout are skipped, so a layout may leave out any of
            // these views.
            View view = v.findViewById(viewId);
            if (view != null)
                ViewUtils.setClickListener(view, onClickListener);
        }
    }


    /**
     * INVISIBLE keeps a counter's space while its data is unknown, and the matching progress view
     * shows until the data arrives. Before the first library load, for example, all three counts
     * are -1: the cells are hidden, libraryprogress is visible, and the -1 text is written into
     * views nobody sees. The library now-playing view shows in every mode except SHOUTCAST,
     * including a null mode, while the radio one shows only in SHOUTCAST.
     */
    public final void updateViews(View root)
    {
        boolean hasLibraryInfo = info.hasLibraryInfo();

        /* library info */
        root.findViewById(IdRes.dashboard2_info_songs).
            setVisibility(hasLibraryInfo ? View.VISIBLE : View.INVISIBLE);
        setCounter(CounterViewDesc.SONG, root, info.songCount);

        root.findViewById(IdRes.dashboard2_info_albums).
            setVisibility(hasLibraryInfo ? View.VISIBLE : View.INVISIBLE);
        setCounter(CounterViewDesc.ALBUM, root, info.albumCount);

        root.findViewById(IdRes.dashboard2_info_artists).
            setVisibility(hasLibraryInfo ? View.VISIBLE : View.INVISIBLE);
        setCounter(CounterViewDesc.ARTIST, root, info.artistCount);

        root.findViewById(IdRes.dashboard2_info_libraryprogress).
            setVisibility(hasLibraryInfo ? View.GONE : View.VISIBLE);

        /* now playing */
        root.findViewById(IdRes.dashboard2_info_nowplaying).
            setVisibility(info.playerMode != MPDStatus.MODE.SHOUTCAST ? View.VISIBLE : View.INVISIBLE);

        /* profile info */
        boolean hasUser = info.hasUser();
        // Share, fan and muse counters need a user and all three counts to be at least 0.
        boolean hasShareInfo = hasUser && info.hasShareInfo();

        // News needs a positive count and uses GONE, so a count of 0 takes no space at all.
        boolean hasUserNews = hasUser && info.hasNewsInfo() && info.newsCount > 0;

        root.findViewById(IdRes.dashboard2_info_shares).
            setVisibility(hasShareInfo ? View.VISIBLE : View.INVISIBLE);
        root.findViewById(IdRes.dashboard2_info_fans).
            setVisibility(hasShareInfo ? View.VISIBLE : View.INVISIBLE);
        root.findViewById(IdRes.dashboard2_info_muses).
            setVisibility(hasShareInfo ? View.VISIBLE : View.INVISIBLE);

        root.findViewById(IdRes.dashboard2_info_news).
            setVisibility(hasUserNews ? View.VISIBLE : View.GONE);

        if (hasShareInfo)
        {
            setCounter(CounterViewDesc.SHARE, root, info.shareCount);
            setCounter(CounterViewDesc.FAN, root, info.fanCount);
            setCounter(CounterViewDesc.MUSE, root, info.museCount);
        }

        if (hasUserNews)
            setCounter(CounterViewDesc.NEWS, root, info.newsCount);

        root.findViewById(IdRes.dashboard2_info_signin).
            setVisibility(hasUser ? View.GONE : View.VISIBLE);
        // Profile progress shows while a user is known but the share counts are not loaded yet,
        // and the sign-in prompt above shows only when there is no user.
        root.findViewById(IdRes.dashboard2_info_profileprogress).
            setVisibility(hasUser && !hasShareInfo ? View.VISIBLE : View.GONE);

        /* radio info */
        boolean hasRadioInfo = info.hasRadioInfo();
        root.findViewById(IdRes.dashboard2_info_radiofavorites).
            setVisibility(hasRadioInfo ? View.VISIBLE : View.INVISIBLE);
        // Written even while favoriteCount is -1, because the favorites cell is then invisible.
        setCounter(CounterViewDesc.RADIO_FAVORITE, root, info.favoriteCount);

        root.findViewById(IdRes.dashboard2_info_radioprogress).
            setVisibility(hasRadioInfo ? View.GONE : View.VISIBLE);

        /* now playing radio */
        root.findViewById(IdRes.dashboard2_info_nowplaying_radio).
            setVisibility(info.playerMode == MPDStatus.MODE.SHOUTCAST ? View.VISIBLE : View.INVISIBLE);

        // Marks the model as drawn; the update methods set the flag again only when a value
        // actually changes.
        info.changed = false;
    }


    /**
     * The count view must exist, since it is used without a null check; the label view is
     * optional. getQuantityString picks the plural form for count in the current locale; in
     * English, for instance, 1 and 5 get the singular and plural wordings.
     */
    private void setCounter(CounterViewDesc desc, View root, int count)
    {
        TextView countView = (TextView)root.findViewById(desc.countViewId);
        countView.setText(Integer.toString(count));

        TextView labelView = (TextView)root.findViewById(desc.labelViewId);
        if (labelView != null)
            labelView.setText(activity.getResources().getQuantityString(desc.pluralResId, count));
    }
}
