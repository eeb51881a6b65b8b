/*
 * Drives the home screen, a list fragment made of a summary block of library, profile, news and
 * radio counts, a feed selector, and a paged list of songbox items for one of three feeds.
 * onCreate restores or creates the shared DashboardInfo and the map of feed descriptors, then
 * starts the library loader and the profile fetch. onActivityCreated installs a DashboardAdapter,
 * picks a feed the login state allows, and starts the radio loader and the news receiver. Results
 * come back through onLoadingLibraryInfoCompleted, onLoadingRadioInfoCompleted, onNewsReceived and
 * the login binding; each updates info and redraws only while the fragment is resumed.
 * bindSpecialView and bindSongboxItem fill rows from info and the current feed's descriptor, and
 * updateLoadingState keeps the overlay, the expanding and retry rows and the action bar spinner in
 * step with that descriptor.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvazo.common.events.ReceiverBase;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.common.view.LinearLayoutEx;
import com.pelvazo.common.view.ToggleImageButton;
import com.pelvazo.common.view.ToggleListener;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.NewsNotifierUtils;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.community.external.PostFragment;
import com.pelvazo.lyricplayer.android.listeners.LikeHelper;
import com.pelvazo.lyricplayer.android.listeners.ReshareHelper;
import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.lyricart.ui.LyricArtComposer;
import com.pelvazo.lyricplayer.android.service.NotificationService;
import com.pelvazo.lyricplayer.android.viewpager.KeyListenerFragment;
import com.pelvazo.lyricplayer.android.views.RemoteImageView3;
import com.pelvazo.lyricplayer.android.visualizer.PlayingIndicatorView;
import com.pelvazo.lyricplayer.android.visualizer.SimulatedLevelSource;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class DashboardFragment extends AbsListFragment implements KeyListenerFragment
{
    private static final String TAG = DashboardFragment.class.getCanonicalName();
    
    /**
     * These Bundle keys are prefixed with TAG, the canonical class name, so they stay apart from
     * other keys written into the same saved-state Bundle.
     */
    private static final String FEED_STATE_KEY = TAG + ".feedstate";
    private static final String FEED_KEY = TAG + ".feed";
    private static final String INFO_KEY = TAG + ".info";

    private static final String LOGIN_STATE_KEY = TAG + ".state_login";
    
    /**
     * Static, so the library and radio loaders of every DashboardFragment instance run on this one
     * shared executor.
     */
    public static final Executor EXECUTOR = com.pelvazo.common.task.AsyncTaskBase.createExecutor( "DashboardFragment", 1, 128);

    /**
     * cached information about the drawable screen state
     */
    DashboardInfo info;

    /**
     * currently selected feed
     */
    DashboardFeed feed;

    /**
     * map of states and UI configurations for all possible songbox feeds
     */
    HashMap<DashboardFeed, DashboardFeedDesc> feedTabs;

    /**
     * background task to load/update local library statistics
     */
    DashboardFragmentInfoLoader libraryInfoTask;
    
    /**
     * background task to load radio favorites statistics
     */
    DashboardFragmentRadioLoader radioInfoTask;
    
    /**
     * pending request for the user profile
     */
    Cancellable userRequest;

    /**
     * receiver to get new noticications and update the user notification row
     */ 
    private ReceiverBase notificationReceiver;

    /**
     * binding to refresh the screen when the login state changes
     */
    private ValueBinding<String> loginState;

    /**
     * Created in onCreate from the hosting MainTabbedActivity, and stopped in releaseListeners
     * together with likeHelper.
     */
    ReshareHelper reshareHelper;

    LikeHelper likeHelper;
       
    /**
     * Starts as an empty Configuration in each onCreate. updateFrom copies in the new values and
     * returns a bit mask of the fields that changed, and onActivityCreated uses that mask to
     * decide whether to rebuild the adapter.
     */
    private Configuration lastConfiguration;
    
    /** 
     * pre-calculated drawing parameters for the dashboard rows
     */
    private DashboardDrawingParams drawingParams;
    
    // ===============================================
    // UI Interaction Callbacks

    View.OnClickListener userClickListener = new ProfileClickListener( this );

    /**
     * Each of these listeners is built with this fragment. bindSongboxItem sets the item or its
     * user as the view's tag before it attaches one of them.
     */
    View.OnClickListener songClickListener = new SongboxItemClickListener( this );

    View.OnClickListener likeCountClickListener = new DashboardLikeUsersClickListener( this );

    View.OnClickListener reshareCountClickListener = new SongboxLikeUsersClickListener( this );

    View.OnClickListener playClickListener = new SongboxSongClickListener( this );

    ToggleListener likeToggleListener = new SongboxLikeToggleListener( this );

    View.OnClickListener commentClickListener = new SongboxMenuClickListener( this );

    View.OnClickListener reshareClickListener = new SongboxActionClickListener( this );

    View.OnClickListener shareClickListener = new SongboxShareClickListener( this );

    /**
     * Attached by the RETRY case of bindSpecialView to the whole retry row.
     */
    private View.OnClickListener retryClickListener = new FeedMoreClickListener(this);

    /**
     * Attached to every feed tab, and each tab is tagged with its DashboardFeed.
     */
    private View.OnClickListener feedSelectorClickListener = new FeedTabClickListener(this);

    /**
     * Attached to each button of the summary block that the bound row actually contains.
     */
    private View.OnClickListener infoRowClickListener = new DashboardInfoClickListener(this);

    // =====================================================
    
    @Override
    public void onCreate( Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState);
        lastConfiguration = new Configuration();
        // A saved DashboardInfo is used when the Bundle holds one. Otherwise a new empty one is
        // created below.
        if( savedInstanceState != null)
            info = savedInstanceState.getParcelable( INFO_KEY);
        if( info == null)
            info = new DashboardInfo();
        // drawingParams has to be ready here because bindSpecialView scales every special row with
        // it, including the fixed feed selector that onActivityCreated binds.
        drawingParams = new DashboardDrawingParams( getActivity(), ((MainTabbedActivity) getActivity()).isFeatureEnabled());
        drawingParams.calculate();
        // The level source is assigned on every creation, for a restored info as well as a new
        // one. onResume starts it and onPause stops it.
        info.indicatorProvider = new SimulatedLevelSource( ((MainTabbedActivity)getActivity()));
        loginState = new ValueBinding<String>( savedInstanceState, LOGIN_STATE_KEY);
        // The fallback loop in onActivityCreated calls feedTabs.get on every DashboardFeed value
        // and dereferences the result without a null check, so each enum value needs an entry
        // here.
        feedTabs = new HashMap<DashboardFeed, DashboardFeedDesc>();
        feedTabs.put( DashboardFeed.POPULAR, new PopularDashboardFeed( R.id.dashboard2_feedselector_btn_popular));
        feedTabs.put( DashboardFeed.PHOTOSTREAM, new PhotoStreamDashboardFeed( R.id.dashboard2_feedselector_btn_photostream));
        feedTabs.put( DashboardFeed.USER, new UserSongboxFeed( R.id.dashboard2_feedselector_btn_user));
        // A single callbacks object is shared by all three descriptors.
        final DashboardFeedCallbacks feedHelper = new DashboardFeedCallbacks( this);
        for( DashboardFeedDesc item : feedTabs.values())
            item.listener = feedHelper;
        if( savedInstanceState != null)
        {
            final String feedName = savedInstanceState.getString( FEED_KEY);
            if( !TextUtils.isEmpty(feedName))
            {
                // The isEmpty check above keeps a null or empty name away from valueOf. valueOf
                // throws for a name outside the enum, and the catch then leaves feed null.
                try
                {
                    feed = DashboardFeed.valueOf( feedName);
                }
                catch( Exception ex) {} // unknown feed name, the default is used below
            }
            // restore pages from any possible data collected before this recreation event
            for( DashboardFeedDesc item : feedTabs.values())
                item.restoreState( savedInstanceState, FEED_STATE_KEY);
        }
        // A fresh start always lands on USER here. onActivityCreated may still move away from it
        // when no user is verified.
        if( feed == null) // no state to restore
            feed = DashboardFeed.USER;

        reshareHelper = new ReshareHelper( ((MainTabbedActivity)getActivity()));
        likeHelper = new LikeHelper( ((MainTabbedActivity)getActivity()));

        // The view doesn't exist yet at this point, so refreshDashboardInfo skips
        // updateLoadingState and registerNotificationReceiver does nothing. onActivityCreated
        // repeats these calls once the view exists. The null guards keep the repeated calls from
        // starting a second library load or profile request while one is pending.
        startLibraryInfoTask();
        refreshDashboardInfo();
        startUserRequest();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate( R.layout.dashboard2, container, false);
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig)
    {
        super.onConfigurationChanged( newConfig);
        // Only the stored configuration is updated here. The adapter is rebuilt whatever bits
        // changed.
        final int cc = lastConfiguration.updateFrom( newConfig);

        new StringBuilder( "DashboardFragment::onConfigurationChanged: configChange=").append( Integer.toHexString( cc));

        // recreate the adapter for the new configuration
        setListAdapter( new DashboardAdapter( this));
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState)
    {
        super.onActivityCreated( savedInstanceState);

        final ListView listView = getListView();
        if( listView != null)
            listView.setOnScrollListener( new DashboardScrollListener( this));
        // Runs before any adapter is installed. It needs only feedTabs, drawingParams and the
        // list's first visible position.
        updateFeedSelector();

        // if we are new or the configuration changed since last recreation, use the current configuration
        final Configuration newConfig = getResources().getConfiguration();
        // On a fresh start lastConfiguration is still empty, so the mask is normally non-zero and
        // a new adapter is created.
        final int cc = lastConfiguration.updateFrom( newConfig);
        new StringBuilder( "DashboardFragment::onActivityCreated: configChange=").append( Integer.toHexString( cc));

        // recreate the adapter when the configuration changed or there is none yet
        if( cc != 0 || (DashboardAdapter) getListAdapter() == null)
            setListAdapter( new DashboardAdapter( this));

        restoreListState( savedInstanceState);

        // without a logged in user, switch to a feed that doesn't require one
        DashboardFeed newHeight = feed;
        // The descriptor's cached flag is read here as "needs a verified user". Example: if the
        // current feed's descriptor has cached set and nobody is verified, the first DashboardFeed
        // value in declaration order whose descriptor has cached false becomes the feed. If there
        // is none, the feed is kept.
        if( feedTabs.get( newHeight).cached && !getCommonState().isVerified())
        {
            // stay on the current feed only if every feed requires a user
            for( DashboardFeed testFeed : DashboardFeed.values())
            {
                if( !feedTabs.get( testFeed).cached)
                {
                    newHeight = testFeed;
                    break;
                }
            }
        }
        feed = newHeight;
        // refreshFeed casts getListAdapter() to DashboardAdapter and calls it, so this call must
        // come after the adapter setup above.
        refreshFeed();
        
        startLibraryInfoTask();
        // The radio loader is started only here. onLoadingRadioInfoCompleted clears the field, so
        // a later onActivityCreated starts a new load.
        if( radioInfoTask == null)
        {
            radioInfoTask = new DashboardFragmentRadioLoader( this);
            radioInfoTask.executeOnExecutor( EXECUTOR, new Void[0]);
        }
        refreshDashboardInfo();
        startUserRequest();
        // Registration needs both a view and a user, so this call here is the one that takes
        // effect after creation.
        registerNotificationReceiver();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if( info.indicatorProvider != null)
            info.indicatorProvider.start();
        loginState.bindCurrent( ((MainTabbedActivity)getActivity()).getLifecycleHelper().getLoginState(), new DashboardRefreshListener(this));
        // Picks up counts that arrived while the fragment was paused, because refreshIfVisible
        // skips the redraw in that state.
        refreshIfVisible();
    }

    @Override
    public void onPause()
    {
        // Undoes onResume in reverse order before calling super.onPause.
        loginState.unbind();
        if( info.indicatorProvider != null)
            info.indicatorProvider.stop();

        super.onPause();
    }

    @Override
    public void onSaveInstanceState( Bundle outState)
    {
        super.onSaveInstanceState( outState);
        // onCreate reads info and the feed name back under INFO_KEY and FEED_KEY.
        outState.putParcelable( INFO_KEY, info);
        loginState.saveState( outState, LOGIN_STATE_KEY);
        outState.putString( FEED_KEY, feed.name());
        // Every descriptor gets the same FEED_STATE_KEY, matching the restoreState calls in
        // onCreate.
        for( DashboardFeedDesc item : feedTabs.values())
            item.saveState( outState, FEED_STATE_KEY);
    }

    @Override
    public void onDestroyView()
    {
        unregisterNotificationReceiver();
        // releaseListeners also runs from onDestroy. When both callbacks happen, the helpers' stop
        // and each cancelLoad are called twice.
        releaseListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        if( libraryInfoTask != null)
        {
            // cancel(false) asks the task to stop without interrupting its thread. The task is
            // detached and the field is cleared, and the radio loader gets the same treatment
            // below.
            libraryInfoTask.cancel(false);
            libraryInfoTask.detach();
            libraryInfoTask = null;
        }
        if( radioInfoTask != null)
        {
            radioInfoTask.cancel(false);
            radioInfoTask.detach();
            radioInfoTask = null;
        }
        cancelUserRequest();
        releaseListeners();
        super.onDestroy();
    }
    
    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen()
    {
        return PelvaZoAnalytics.TwAnalyticScreen.HOME_SCREEN;
    }
    
	@Override	
	public final String getTitle( boolean shortTitle)
	{
		// shortTitle is ignored, so the same string is returned for both forms.
		return getString( R.string.dashboard2_title);
	}    
	
	@Override	
	public final void populateMenu( com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater)
	{
		super.populateMenu( menu, inflater);
	    inflater.inflate( R.menu.dashboard2_menu, menu);
	}

	@Override	
	public final void prepareMenu( com.actionbarsherlock.view.Menu menu)
	{
		super.prepareMenu( menu);
        menu.findItem( R.id.menu_settings).setVisible( true);
        menu.findItem( R.id.menu_search).setVisible( true);
        menu.findItem( R.id.menu_post).setVisible( false);
        menu.findItem( R.id.menu_post_photo).setVisible( true);
	}

	@Override
	public final boolean onOptionsItemSelected( com.actionbarsherlock.view.MenuItem item)
	{
		boolean selected = true;
         final int itemId = item.getItemId();
         if( itemId == R.id.menu_post_photo)
         {
             // use the currently playing song, if there is one
             final MainTabbedActivity act = (MainTabbedActivity) getActivity();
             // The song state may hold no song when nothing is playing. An incomplete song is
             // handled the same way and leads to the post screen.
             Song playingSong = act.getLifecycleHelper().getSongState().getValue();
             ContextSong contextSong = ( playingSong == null || playingSong.isIncomplete()) ? null : playingSong.toContextSong();

             if( contextSong != null)
             {
                 LyricArt artwork = new LyricArt();
                 artwork.setSong( contextSong);
                 // A playing, complete song opens the lyric art composer preset with that song.
                 LyricArtComposer.showFor( getPager(), null, 0, artwork, true);

                 getAnalytics().trackEvent( "Lyric Art", "Action Bar Button", "Art", 0L);
             }
             else
             {
                 // Without a usable song, a post screen with no song attached is opened instead.
                 final PostFragment post = new PostFragment();
                 post.setSongArgs( (Song) null);
                 getPager().attachFragment( post);

                 getAnalytics().trackEvent( "Lyric Art", "Action Bar Button", "Post", 0L);
             }
         }
         else if( itemId == R.id.menu_refresh)
         {
             reloadFeed();
         }
         else
	         selected = false;
		 // Returns true for the two items handled above. Every other item goes to the superclass.
		 return selected ? true : super.onOptionsItemSelected( item);
	}

    /**
     * refreshes the list and the loading state, and reloads the current feed
     * if it is empty, idle and without error
     */
    final void refreshFeed()
    {
        ((DashboardAdapter) getListAdapter()).notifyDataSetChanged();
        updateLoadingState();
        DashboardFeedDesc feedDesc = feedTabs.get( feed);
        // A load starts only when the feed is empty, idle and free of errors. After a failed load
        // this path doesn't retry on its own, and the RETRY row offers the retry instead.
        if( feedDesc.items.isEmpty() && !feedDesc.isLoading() && !feedDesc.hasError())
            reloadFeed();
    }

    private void releaseListeners()
    {
        reshareHelper.stop();
        likeHelper.stop();
        // Pending loads of all feeds are cancelled, not only the one on screen.
        for( DashboardFeedDesc feedDesc : feedTabs.values())
        	feedDesc.cancelLoad();
    }

    boolean canLoadMore(boolean forward)
    {
        DashboardFeedDesc feedDesc = feedTabs.get( feed);
        // Example: with items loaded, no load running and canLoadMore set, a lastError blocks
        // canLoadMore(true) but not canLoadMore(false), which is the form loadMore uses.
        return feedDesc.canLoadMore && !feedDesc.isLoading() &&
                !feedDesc.items.isEmpty() &&
                (!forward || (feedDesc.lastError == null));
    }

    final void reloadFeed()
    {
        feedTabs.get( feed).refresh();

        updateLoadingState();

        // move to top
        getListView().setSelection( 0);
    }

    /**
     * updates the loading overlay and the action bar spinner from the loading state
     * of the current feed
     */
    final void updateLoadingState()
    {
        final DashboardFeedDesc feedDesc = feedTabs.get( feed);
        boolean firstLoaderUnavailable = false;
        boolean refreshBlocked = false;
        // Example: on the first load of an empty feed, isLoading is true and items are empty, so
        // the overlay shows, and the spinner turns on if hasPage is false. On a next-page load
        // with items present, the overlay stays hidden and the EXPANDING row shows progress
        // instead.
        if (feedDesc.isLoading()) {
            refreshBlocked = !feedDesc.hasPage();
            firstLoaderUnavailable = feedDesc.items.isEmpty();
        }
        final View progress = findView(R.id.progress_zone);
        // INVISIBLE rather than GONE, so the zone keeps its place in the layout.
        if (progress != null)
            progress.setVisibility(firstLoaderUnavailable ? View.VISIBLE : View.INVISIBLE);
        // Redraws the visible rows so the EXPANDING and RETRY rows pick up the new state.
        getListView().invalidateViews();
        updateFeedSelector();

        MainTabbedActivity main = (MainTabbedActivity) getActivity();
        // The spinner follows refreshBlocked, which is true only while loading with no page yet.
        main.getMenuManager().setRefreshing(refreshBlocked);
    }

    void bindSpecialView(DashboardSpecialView type, View view)
    {
    	// Scaling is applied before the switch, so it covers every row type.
    	drawingParams.applyScaling( view);
        switch( type)
        {
            case FEED_SELECTOR_FIXED:
            case FEED_SELECTOR:
                {
                    final boolean logged = getCommonState().isVerified();
                    for( DashboardFeedDesc item : feedTabs.values())
                    {
                        // Each descriptor's tab is found by the id held in its pageSizeUnused
                        // field and is tagged with that descriptor's feed.
                        View tab = view.findViewById( item.pageSizeUnused);
                        // Tabs whose descriptor has cached set are removed from the layout while
                        // no user is verified. setFeed applies the same rule.
                        tab.setVisibility( item.cached && !logged ? View.GONE : View.VISIBLE);
                        tab.setSelected( item.feed == feed);
                        tab.setTag( item.feed);
                        ViewUtils.setClickListener( tab, feedSelectorClickListener);
                    }
                    // Only the scrolling selector in the list gets the layout change listener. The
                    // fixed copy is bound without one.
                    if( type == DashboardSpecialView.FEED_SELECTOR)
                        ((LinearLayoutEx)view).setOnLayoutChangeListenerCompat( new DashboardFeedListener(this));
                }
                break;
            case GENERAL_HORZ:
            case GENERAL:
                {
                    // The library counts use INVISIBLE so they keep their space while the library
                    // progress view is shown.
                    final boolean libraryAvailable = info.hasLibraryInfo();

                    view.findViewById( R.id.dashboard2_info_songs).setVisibility( libraryAvailable ? View.VISIBLE : View.INVISIBLE);
                    ((TextView) view.findViewById( R.id.dashboard2_info_songs_count)).setText( Integer.toString( info.songCount));

                    view.findViewById( R.id.dashboard2_info_albums).setVisibility( libraryAvailable ? View.VISIBLE : View.INVISIBLE);
                    ((TextView) view.findViewById( R.id.dashboard2_info_albums_count)).setText( Integer.toString( info.albumCount));

                    view.findViewById( R.id.dashboard2_info_artists).setVisibility( libraryAvailable ? View.VISIBLE : View.INVISIBLE);
                    ((TextView) view.findViewById( R.id.dashboard2_info_artists_count)).setText( Integer.toString( info.artistCount));

                    view.findViewById( R.id.dashboard2_info_libraryprogress).setVisibility( libraryAvailable ? View.GONE : View.VISIBLE);

                    ((PlayingIndicatorView) view.findViewById(R.id.dashboard2_info_nowplaying_indicator)).
                            setProvider( info.indicatorProvider);

                    // Example: with a user known but no share info yet, shares, fans and muses are
                    // invisible, sign-in is gone and the profile progress shows. Without a user,
                    // only sign-in shows. News needs a user, news info and a newsCount above zero.
                    final boolean profileAvailable = info.hasUser();
                    final boolean shareAvailable = profileAvailable && info.hasShareInfo();
                    final boolean newsAvailable = profileAvailable && info.hasNewsInfo() && info.newsCount > 0;

                    view.findViewById( R.id.dashboard2_info_shares).setVisibility( shareAvailable ? View.VISIBLE : View.INVISIBLE);
                    view.findViewById( R.id.dashboard2_info_fans).setVisibility( shareAvailable ? View.VISIBLE : View.INVISIBLE);
                    view.findViewById( R.id.dashboard2_info_muses).setVisibility( shareAvailable ? View.VISIBLE : View.INVISIBLE);
                    view.findViewById( R.id.dashboard2_info_news).setVisibility( newsAvailable ? View.VISIBLE : View.GONE);

                    if( shareAvailable)
                    {
                        ((TextView) view.findViewById( R.id.dashboard2_info_shares_count)).setText( Integer.toString( info.shareCount));
                        ((TextView) view.findViewById( R.id.dashboard2_info_fans_count)).setText( Integer.toString( info.fanCount));
                        ((TextView) view.findViewById( R.id.dashboard2_info_muses_count)).setText( Integer.toString( info.museCount));
                    }

                    if( newsAvailable)
                    {
                        ((TextView) view.findViewById( R.id.dashboard2_info_news_count)).setText( Integer.toString( info.newsCount));
                    }

                    view.findViewById( R.id.dashboard2_info_signin).setVisibility( profileAvailable ? View.GONE : View.VISIBLE);
                    view.findViewById( R.id.dashboard2_info_profileprogress).setVisibility( profileAvailable && !shareAvailable ? View.VISIBLE : View.GONE);

                    final boolean radioAvailable = info.hasRadioInfo();

                    view.findViewById( R.id.dashboard2_info_radiofavorites).setVisibility( radioAvailable ? View.VISIBLE : View.INVISIBLE);
                    ((TextView) view.findViewById( R.id.dashboard2_info_radiofavorites_count)).setText( Integer.toString( info.favoriteCount));

                    view.findViewById( R.id.dashboard2_info_radioprogress).setVisibility( radioAvailable ? View.GONE : View.VISIBLE);

                    // bind the row click handlers
                    final int[] ids = {
                            R.id.dashboard2_info_row_library,
                            R.id.dashboard2_info_songs_btn,
                            R.id.dashboard2_info_albums_btn,
                            R.id.dashboard2_info_artists_btn,
                            R.id.dashboard2_info_nowplaying,
                            R.id.dashboard2_info_row_profile,
                            R.id.dashboard2_info_shares_btn,
                            R.id.dashboard2_info_fans_btn,
                            R.id.dashboard2_info_muses_btn,
                            R.id.dashboard2_info_news,
                            R.id.dashboard2_info_signin_btn,
                            R.id.dashboard2_info_row_radio,
                            R.id.dashboard2_info_radiofavorites_btn,
                            };
                    // A given row layout may lack some of these ids, so a null lookup is skipped.
                    for( final int id : ids)
                    {
                        final View btn = view.findViewById( id);
                        if( btn != null)
                            ViewUtils.setClickListener( btn, infoRowClickListener);
                    }

                    // Clearing changed after drawing means refreshIfVisible redraws again only
                    // after new data sets it.
                    info.changed = false;
                }
                break;
            case EXPANDING:
                {
                    final DashboardFeedDesc feedDesc = feedTabs.get( feed);
                    // Bottom progress shows only while a further page loads below existing items.
                    // The first load uses the overlay instead.
                    final boolean expandingProgressVisible = !feedDesc.items.isEmpty() && feedDesc.hasPage() && feedDesc.isLoading();
                    view.findViewById( R.id.dashboard2_expanding_content).setVisibility( expandingProgressVisible ? View.VISIBLE : View.GONE);
                }
                break;
            case RETRY:
                {
                    final DashboardFeedDesc feedDesc = feedTabs.get( feed);
                    // The retry content shows after a failed load that isn't being retried yet.
                    final boolean retryContentVisible = !feedDesc.isLoading() && feedDesc.hasError();
                    View retryContent = view.findViewById( R.id.dashboard2_retry_content);
                    retryContent.setVisibility( retryContentVisible ? View.VISIBLE : View.GONE);
                    ViewUtils.setClickListener( view, retryClickListener);
                }
                break;
        }
    }

    private void updateFeedSelector()
    {
        // bind the fixed selector (it doesn't move; the scrolling version is on row zero)
        final View feedSelectorFixed = findView(R.id.dashboard2_feedselector_fixed);
        bindSpecialView( DashboardSpecialView.FEED_SELECTOR_FIXED, feedSelectorFixed);
        updateFeedSelectorVisibility();
    }

    final void updateFeedSelectorVisibility()
    {
        // At position 0 the scrolling selector is on screen, so the fixed copy is INVISIBLE. Once
        // row zero has scrolled off, the fixed copy is VISIBLE.
        findView(R.id.dashboard2_feedselector_fixed).setVisibility(getListView().getFirstVisiblePosition() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * redraws the list if the dashboard info changed while the fragment is resumed
     */
    final void refreshIfVisible()
    {
        if( info.changed && isResumed())
            getListView().invalidateViews();
    }

    private void startLibraryInfoTask()
    {
        // Allows one library load at a time. onLoadingLibraryInfoCompleted clears the field.
        if( libraryInfoTask == null)
        {
            libraryInfoTask = new DashboardFragmentInfoLoader( this);
            libraryInfoTask.executeOnExecutor( EXECUTOR, new Void[0]);
        }
    }

    /**
     * updates the user of the cached dashboard info from the current login state
     */
    final void refreshDashboardInfo()
    {
        // This DashboardInfo carries only a uuid, and only when the account is verified. Otherwise
        // its uuid stays unset, and updateUser compares that against the cached user.
        DashboardInfo source = new DashboardInfo();

        final LocalUserAccount state = getCommonState();
        if( state.isVerified())
            source.uuid = state.getEffectiveUuid();

        if( info.updateUser( source))
        {
            // we changed from a different state to the current one, or vice versa
            // so if a requested is in progress for the wrong uuid, cancel it
            cancelUserRequest();
            // also abort notifier requests for the wrong user
            unregisterNotificationReceiver();
            // and force the songbox to display or hide the user row changes
            if( getView() != null)
                updateLoadingState();
            // we certainly cleared or populated the user field, so start any
            // background tasks that are now relevant
            if( info.hasUser())
            {
                startUserRequest();
                registerNotificationReceiver();
            }
        }
    }

    private void cancelUserRequest()
    {
        // Clearing the field lets startUserRequest issue a new request later.
        if( userRequest != null)
        {
            userRequest.cancel();
            userRequest = null;
        }
    }

    private void startUserRequest()
    {
        if( info.hasUser() && userRequest == null)
            userRequest = ((MainTabbedActivity) getActivity()).getCacheManager().getProfileCache().fetchProfile( new UserId( info.uuid, null), new ProfileInfoCallback( this));
    }

    private void registerNotificationReceiver()
    {
        // The null check keeps a second receiver from being registered when both
        // refreshDashboardInfo and onActivityCreated reach this method.
        if( notificationReceiver == null && info.hasUser() && getView() != null)
        {
            notificationReceiver = new NewsNotifierReceiver( this);
            // The filter matches this action plus this app's package name as a category.
            final IntentFilter i = new IntentFilter( "com.pelvazo.lyricplayer.android.NOTIFICATION_RESPONSE");
            i.addCategory( getActivity().getPackageName());
            notificationReceiver.register( getActivity(), i);
            // The query starts only after the receiver is registered.
            NotificationService.startQuery( getActivity(), false, false);
        }
    }

    private void unregisterNotificationReceiver()
    {
        if( notificationReceiver != null)
        {
            // Unregistering also stops the notification service that was started on registration.
            notificationReceiver.unregister( getActivity());
            notificationReceiver = null;
            NotificationService.stop( getActivity());
        }
    }

    /**
     * moves the progress indicator down by the given margin, unless it wouldn't fit below it
     */
    void setProgressTopMargin( int topMargin)
    {
        final View root = getView();
        if( root != null)
        {
            final View progress = findView( R.id.progress_indicator);
            if( progress != null)
            {
                final ViewGroup.LayoutParams layoutParams = progress.getLayoutParams();
                if( layoutParams instanceof RelativeLayout.LayoutParams)
                {
                    final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    // Example: with a list height of 800 and a progress height of 120, a margin of
                    // 600 leaves 200 and is applied, while a margin of 700 leaves 100 and is reset
                    // to 0.
                    if( getListView().getHeight() - topMargin < progress.getHeight())
                        topMargin = 0;
                    // Layout is requested only on an actual change, so repeated calls with the
                    // same value cause no extra layout pass.
                    if( params.topMargin != topMargin)
                    {
                        params.topMargin = topMargin;
                        root.requestLayout();
                    }
                }
            }
        }
    }

    void onNewsReceived( NewsNotifierResponse response)
    {
        new StringBuilder( "DashboardFragment::onNewsReceived: all.cnt=").append( response != null ? response.getTotalCount() : 0);
        // A null response or a missing user leaves the news count unchanged.
        if( info.hasUser() && response != null)
        {
            // ignore news that were fetched for another user
            if( !TextUtils.equals( info.uuid, response.getCursor()))
            {
                new StringBuilder( "DashboardFragment::onNewsReceived: got data from differen UUID[")
                        .append( response.getCursor()).append( "] mine[").append( info.uuid).append( "]");
            }
            else
            {
                // Only newsCount is filled in, and updateNewsInfo takes it from this otherwise
                // empty DashboardInfo.
                final DashboardInfo news = new DashboardInfo();
                news.newsCount = response.getTotalCount();
                info.updateNewsInfo( news);
                refreshIfVisible();
                NewsNotifierUtils.handleResponse( getActivity(), response, true);
            }
        }
    }

    /**
     * binds a songbox item row of the current feed
     */
    void bindSongboxItem( SongboxListItemInfo item, View view)
    {
        final DashboardAdapter adapter = (DashboardAdapter) getListAdapter();
        final RemoteImageView3 picture = (RemoteImageView3) view.findViewById( R.id.shared_pic);
        final String imageUrl = item.getShareUrl();
        // Without an image url, album art is requested at the column width.
        picture.setUrl( TextUtils.isEmpty( imageUrl) ? new AlbumArtRequest( item.toSong(), adapter.columnWidth, adapter.columnWidth).buildLibraryUri() : imageUrl);

        final TextView songName = (TextView) view.findViewById( R.id.song_name);
        final String song = item.getTitle();
        // An empty title or artist hides that text with INVISIBLE, which keeps the row's height.
        if( !TextUtils.isEmpty( song))
        {
            songName.setText( song);
            songName.setVisibility( View.VISIBLE);
        }
        else
            songName.setVisibility( View.INVISIBLE);

        final TextView artistName = (TextView) view.findViewById( R.id.artist_name);
        final String artist = item.getArtist();
        if( !TextUtils.isEmpty( artist))
        {
            artistName.setText( getString( R.string.by_song, artist));
            artistName.setVisibility( View.VISIBLE);
        }
        else
            artistName.setVisibility( View.INVISIBLE);

        // The whole row opens the item through songClickListener, with the item as its tag.
        ViewUtils.setClickListener( view, songClickListener);
        view.setTag( item);

        switch( feed)
        {
            case POPULAR:
            case PHOTOSTREAM:
                {
                    final TextView likes = (TextView) view.findViewById( R.id.like_counter);
                    final TextView comments = (TextView) view.findViewById( R.id.comment_counter);
                    final int likeCount = item.getLikeCount();
                    final int commentTotal = item.getCommentCount();
                    // An initial comment isn't counted: a total of 5 with an initial comment shows
                    // 4. The USER case below follows the same rule.
                    final int commentCount = item.hasInitialComments() ? commentTotal - 1 : commentTotal;
                    likes.setText( String.valueOf( likeCount));
                    comments.setText( String.valueOf( commentCount));
                    final TextView handle = (TextView) view.findViewById( R.id.user_handle);
                    final CommentUser user = item.getUser();
                    handle.setText( getString( R.string.user_handle, user.getHandle()));
                    handle.setTag( user);
                    ViewUtils.setClickListener( handle, userClickListener);
                }
                break;
            case USER:
                {
                    final CommentUser user = item.getUser();
                    final RemoteImageView3 avatar = (RemoteImageView3) view.findViewById( R.id.header_avatar);
                    avatar.setUrl( user.getAvatarUrl(), BitmapCache.BitmapType.AVATAR_OTHER);
                    avatar.setTag( user);
                    ViewUtils.setClickListener( avatar, userClickListener);

                    final TextView handle = (TextView) view.findViewById( R.id.header_user_handle);
                    handle.setText( getString( R.string.user_handle, user.getHandle()));
                    handle.setTag( user);
                    ViewUtils.setClickListener( handle, userClickListener);

                    final View clock = view.findViewById( R.id.clock);
                    final TextView time = (TextView) view.findViewById( R.id.time);
                    final long timestamp = item.getTime();
                    // A timestamp of zero or less hides both the clock icon and the time text.
                    if( timestamp <= 0L)
                    {
                        clock.setVisibility( View.GONE);
                        time.setVisibility( View.GONE);
                    }
                    else
                    {
                        clock.setVisibility( View.VISIBLE);
                        time.setVisibility( View.VISIBLE);
                        time.setText( getString( R.string.n_time_ago, LinkUtils.formatTimeSince( getActivity(), timestamp)));
                    }

                    final TextView likes = (TextView) view.findViewById( R.id.like_counter);
                    final int likeCount = item.getLikeCount();
                    // A zero count removes its counter from the layout. A positive count uses a
                    // plural string and gets the item as its tag.
                    if( likeCount > 0)
                    {
                        likes.setVisibility( View.VISIBLE);
                        likes.setText( getResources().getQuantityString( R.plurals.N_likes, likeCount, Integer.valueOf( likeCount)));
                        likes.setTag( item);
                        ViewUtils.setClickListener( likes, likeCountClickListener);
                    }
                    else
                        likes.setVisibility( View.GONE);

                    final TextView comments = (TextView) view.findViewById( R.id.comment_counter);
                    int commentCount = item.getCommentCount();
                    if( item.hasInitialComments())
                        commentCount--;
                    if( commentCount > 0)
                    {
                        comments.setVisibility( View.VISIBLE);
                        comments.setText( getResources().getQuantityString( R.plurals.N_comments, commentCount, Integer.valueOf( commentCount)));
                        comments.setTag( item);
                        // The comment counter shares songClickListener with the row itself.
                        ViewUtils.setClickListener( comments, songClickListener);
                    }
                    else
                        comments.setVisibility( View.GONE);

                    final TextView reshares = (TextView) view.findViewById( R.id.reshare_counter);
                    final int reshareCount = item.getShareCount();
                    if( reshareCount > 0)
                    {
                        reshares.setVisibility( View.VISIBLE);
                        reshares.setText( getResources().getQuantityString( R.plurals.N_reshares, reshareCount, Integer.valueOf( reshareCount)));
                        reshares.setTag( item);
                        ViewUtils.setClickListener( reshares, reshareCountClickListener);
                    }
                    else
                        reshares.setVisibility( View.GONE);

                    final View play = view.findViewById( R.id.play);
                    // Not focusable, so the button doesn't take focus away from the list row.
                    play.setFocusable( false);
                    play.setTag( item);
                    ViewUtils.setClickListener( play, playClickListener);

                    final ToggleImageButton like = (ToggleImageButton) view.findViewById( R.id.like);
                    // The listener is removed before setChecked, so restoring the checked state of
                    // a reused row doesn't fire likeToggleListener as if the user had toggled it.
                    like.setOnCheckedChangeListener( null);
                    like.setChecked( item.isLiked());
                    like.setTag( item);
                    like.setOnCheckedChangeListener( likeToggleListener);

                    final View comment = view.findViewById( R.id.comment);
                    comment.setTag( item);
                    ViewUtils.setClickListener( comment, commentClickListener);

                    final View reshare = view.findViewById( R.id.reshare);
                    if( item.getReshares().isReshareable())
                    {
                        reshare.setVisibility( View.VISIBLE);
                        // Reshareable items show the button, but it is disabled when the reshares
                        // are owned by the current effective uuid.
                        reshare.setEnabled( !item.getReshares().isOwnedBy( getCommonState().getEffectiveUuid()));
                        reshare.setTag( item);
                        ViewUtils.setClickListener( reshare, reshareClickListener);
                    }
                    else
                        reshare.setVisibility( View.GONE);

                    final View share = view.findViewById( R.id.btn_share);
                    share.setTag( item);
                    ViewUtils.setClickListener( share, shareClickListener);
                }
                break;
            default:
                break;
        }
    }

    void showSongDetails( SongboxListItemInfo item, boolean expanded)
    {
        if( item != null)
        {
            // The USER feed opens details as FEED. Every other feed, PHOTOSTREAM included, opens
            // them as POPULAR.
            final SongDetailsFragment.CallerUi ui = feed == DashboardFeed.USER ? SongDetailsFragment.CallerUi.FEED
                    : SongDetailsFragment.CallerUi.POPULAR;
            SongDetailsFragment.showFor( getPager(), null, 0, item, expanded, ui);
        }
    }

    void setFeed( DashboardFeed newFeed)
    {
        new StringBuilder( "DashboardFragment::setFeed: new=").append( newFeed).append( " cur=").append( feed);
        if( feed != newFeed)
        {
            final DashboardFeedDesc feedDesc = feedTabs.get( newFeed);
            // A feed whose descriptor has cached set is refused while no user is verified. The
            // feed stays unchanged and nothing reloads.
            if( !getCommonState().isVerified() && feedDesc.cached)
            {
                new StringBuilder( "DashboardFragment::setFeed: user required for feed:").append( newFeed);
            }
            else
            {
                feed = newFeed;
                refreshFeed();
            }
        }
    }

    void onLoadingLibraryInfoCompleted( DashboardInfo result)
    {
        new StringBuilder( "DashboardFragment::onLoadingLibraryInfoCompleted: ok=").append( result != null)
                .append( " song.cnt=").append( result != null ? result.songCount : 0).append( " album.cnt=")
                .append( result != null ? result.albumCount : 0).append( " artist.cnt=").append( result != null ? result.artistCount : 0);
        // Clearing the field lets startLibraryInfoTask start another load. A null result keeps the
        // previous counts.
        libraryInfoTask = null;
        if( result != null)
        {
            info.updateLibraryInfo( result);
            refreshIfVisible();
        }
    }

    void onLoadingRadioInfoCompleted( DashboardInfo result)
    {
        new StringBuilder( "DashboardFragment::onLoadingRadioInfoCompleted: ok=").append( result != null)
                .append( " fav.cnt=").append( result != null ? result.favoriteCount : 0);
        // Clearing the field lets a later onActivityCreated start a new radio load. A null result
        // keeps the previous count.
        radioInfoTask = null;
        if( result != null)
        {
            info.updateRadioInfo( result);
            refreshIfVisible();
        }
    }

    /**
     * Example: a page size of 20 gives 19.
     */
    int getLastPageIndex()
    {
        // How near the end of the list the next page is fetched: one less than the feed's page size.
        return feedTabs.get( feed).pageSize - 1;
    }

    void loadMore()
    {
        // Uses canLoadMore(false), so an earlier error doesn't block an explicit load of the next
        // page.
        if( canLoadMore( false))
        {
            feedTabs.get( feed).loadNextPage();
            // Updates the overlay, the rows and the spinner for the load that just started.
            updateLoadingState();
        }
    }
}
