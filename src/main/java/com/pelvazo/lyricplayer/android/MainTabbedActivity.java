package com.pelvazo.lyricplayer.android;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.actionbarsherlock.ActionBarSherlock;
import com.gigya.socialize.android.GSAPI;
import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.ObjectTracker;
import com.pelvazo.common.image.BitmapDecoder;
import com.pelvazo.common.image.BitmapProcessor;
import com.pelvazo.common.image.DrawableLoader;
import com.pelvazo.common.image.ImageComponents;
import com.pelvazo.common.media.album.AlbumArtProvider;
import com.pelvazo.common.lookup.LookupIntentProvider;
import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.oauth.credentials.OAuthCredentials;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.view.RelativeLayoutEx;
import com.pelvazo.lyricplayer.android.actionbar.FragmentActionBarHelper;
import com.pelvazo.lyricplayer.android.actionbar.PostTipController;
import com.pelvazo.lyricplayer.android.activity.ActionBarMenuHandler;
import com.pelvazo.lyricplayer.android.activity.ActivityStateManager;
import com.pelvazo.lyricplayer.android.activity.ContextMenuHelper;
import com.pelvazo.lyricplayer.android.activity.DeferredRefresher;
import com.pelvazo.lyricplayer.android.activity.KeepBacklightController;
import com.pelvazo.lyricplayer.android.activity.LoginHelper;
import com.pelvazo.lyricplayer.android.activity.MPDServiceManager;
import com.pelvazo.lyricplayer.android.activity.SideNavController;
import com.pelvazo.lyricplayer.android.appupdate.ManagerAppUpdate;
import com.pelvazo.lyricplayer.android.cache.CacheManager;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.common.IntentUriHandler;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.store.SongSearchFilter;
import com.pelvazo.lyricplayer.android.common.store.StoreLauncher;
import com.pelvazo.lyricplayer.android.fragments.AnalyticsScreenProvider;
import com.pelvazo.lyricplayer.android.fragments.EventCallback;
import com.pelvazo.lyricplayer.android.fragments.KeyHandler;
import com.pelvazo.lyricplayer.android.fragments.OrientationProvider;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;
import com.pelvazo.lyricplayer.android.home.SideNavigatorFragment;
import com.pelvazo.lyricplayer.android.home.ViewPagerFragmentDashboard;
import com.pelvazo.lyricplayer.android.onboarding.OnboardSlide1Activity;
import com.pelvazo.lyricplayer.android.player.PlaybackController;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.preferences.PreferencesFragmentCompat;
import com.pelvazo.lyricplayer.android.systemmessages.SystemMessageManager;
import com.pelvazo.lyricplayer.android.tips.TipManager;
import com.pelvazo.lyricplayer.android.test.ABExperimentManager;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;
import com.pelvazo.lyricplayer.android.viewpager.ServiceDialogState;
import com.pelvazo.lyricplayer.android.views.NineFrameLayoutEx;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

/**
 * The app's only screen. Every page is a fragment the screen navigator shows in the content frame;
 * the side menu lies under the content and shows when the content slides aside. The activity binds
 * the player service, keeps the shared helpers the fragments reach through it, and hands its
 * intents to IntentUriHandler.
 */
public class MainTabbedActivity extends FragmentActivity implements
		ActionBarSherlock.OnCreateOptionsMenuListener, ActionBarSherlock.OnPrepareOptionsMenuListener,
		ActionBarSherlock.OnOptionsItemSelectedListener, ImageComponents {

	/**
	 * Order of the start-up dialogs that wait for the home screen: lower runs first.
	 */
	public enum ServiceDialogPriority {
		APP_UPDATE,
		SYSTEM_MESSAGE
	}

	private static final String SIDE_NAVIGATOR_TAG = "side_navigator";
	/** Delay of the overlay refresh after the layout changed size, in ms. */
	private static final int RESUME_TIMER_DELAY = 1000;
	/** Delay of the first tip after the screen came up, in ms. */
	private static final int TIP_DELAY = 5000;

	SideNavController sideMenuHelper;
	PostTipController postTipController;
	/** Between onResume and onPause. */
	boolean resumed;
	/** True while the home screen is up and resumed: the start-up dialogs may show then. */
	boolean startupPending;
	/** The changelog dialog of an upgrade. */
	ServiceDialogState serviceDialogState = ServiceDialogState.NONE;

	private ScreenNavigator navigator;
	private FragmentActionBarHelper actionBarHelper;
	private ActionBarMenuHandler menuHandler;
	private ActivityStateManager lifecycleHelper;
	private MPDServiceManager playbackHelper;
	private LoginHelper loginHelper;
	private DeferredRefresher overlayHelper;
	private KeepBacklightController backlightController;
	private ContextMenuHelper contextMenuHelper;
	private ManagerAppUpdate appUpdateManager;
	private SystemMessageManager systemMessageManager;
	private TipManager tipManager;
	private SongSearchFilter storeHelper;
	private LookupIntentProvider store;
	private StoreLauncher storeLauncher;
	private OAuthCredentials tumblrCredentials;
	private MainTabbedHandler handler;
	private final Runnable resumeTimer = new MainTabbedDeferredTask(this);
	private final ArrayList<EventCallback> fragmentListeners = new ArrayList<EventCallback>();

	/**
	 * The class of the home screen, at the root of the back stack.
	 */
	public static Class<? extends Fragment> getHomeScreenClass() {
		return ViewPagerFragmentDashboard.class;
	}

	// ==== lifecycle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(shouldResizeForInput()
				? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				: WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		actionBarHelper = new FragmentActionBarHelper(this);
		setContentView(Layouts.main_view_pager);
		// The frame the fragments are shown in is the layout's own content frame, so that it slides
		// with the action bar area when the side menu opens.
		View windowContent = findViewById(android.R.id.content);
		NineFrameLayoutEx content = (NineFrameLayoutEx) findViewById(IdRes.content);
		windowContent.setId(View.NO_ID);
		content.setId(android.R.id.content);

		handler = new MainTabbedHandler(this);
		menuHandler = new ActionBarMenuHandler(this);
		lifecycleHelper = new ActivityStateManager(this);
		lifecycleHelper.restoreState(savedInstanceState);
		playbackHelper = new MPDServiceManager(this);
		loginHelper = new LoginHelper(this);
		loginHelper.restoreState(savedInstanceState);
		postTipController = new PostTipController(this, savedInstanceState);
		overlayHelper = new DeferredRefresher(this);
		backlightController = new KeepBacklightController(this);
		contextMenuHelper = new ContextMenuHelper(this);
		appUpdateManager = new ManagerAppUpdate(this);
		appUpdateManager.restoreState(savedInstanceState);
		systemMessageManager = new SystemMessageManager(this);
		systemMessageManager.restoreState(savedInstanceState);
		tipManager = new TipManager(this);

		sideMenuHelper = new SideNavController(this, getAnalytics());
		sideMenuHelper.setNavEnabled(shouldUseActionBar());
		((RelativeLayoutEx) findViewById(IdRes.main_layout)).setOnSizeChangedListener(new MainTabbedActionListener(this));
		findViewById(IdRes.ad_view_container).setOnClickListener(new MainTabbedClickListener(this));

		if (shouldUseActionBar()) {
			actionBarHelper.initActionBar();
		} else {
			actionBarHelper.setSearchEnabled(false);
		}

		FragmentManager fm = getSupportFragmentManager();
		navigator = new ScreenNavigator(fm, new MainScreenNavigatorListener(this));
		if (savedInstanceState == null) {
			if (shouldUseActionBar()) {
				fm.beginTransaction().add(IdRes.navigator_fragment, new SideNavigatorFragment(), SIDE_NAVIGATOR_TAG).commit();
			}
			checkVersion();
			getDiagnosticsHelper().fetchExperiments();
			if (!handleIntent(getIntent())) {
				showStartScreen();
			}
		}
		lifecycleHelper.registerPlayerListener();
		backlightController.register();
	}

	/**
	 * The first start shows the onboarding slides, later starts the home screen.
	 */
	private void showStartScreen() {
		if (!getPreferenceTools().isOnboardingShown()) {
			navigator.showFragment(new OnboardSlide1Activity());
		} else {
			navigator.showFragment(new ViewPagerFragmentDashboard());
		}
	}

	/**
	 * A new version since the last start shows the changelog, unless this is the first start.
	 */
	private void checkVersion() {
		PreferenceTools prefs = getPreferenceTools();
		String version = ((LyricPlayerLib) getApplication()).getPackageVersionName();
		if (version != null && !version.equals(prefs.getVersion())) {
			boolean upgrade = !prefs.isFirstRun();
			prefs.setVersion(version);
			if (upgrade) {
				serviceDialogState = ServiceDialogState.SET_TO_SHOW;
			}
		}
	}

	/**
	 * Hands the intent to IntentUriHandler. A link it handles is shown over the home screen, so
	 * that going back lands there.
	 */
	private boolean handleIntent(Intent intent) {
		if (intent == null) {
			return false;
		}
		boolean start = navigator.getTopFragment() == null && !navigator.hasPendingTransactions();
		if (start) {
			showStartScreen();
		}
		boolean handled;
		try {
			handled = new IntentUriHandler(this, intent).handleIntent();
		} catch (RuntimeException e) {
			// a malformed link is ignored
			new StringBuilder("MainTabbedActivity::handleIntent: ").append(intent).append(" ").append(e);
			handled = false;
		}
		return start || handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// ActionBarHelper's names are off by one step of the lifecycle: onPause dispatches
		// post-create, resume stop, destroy pause, invalidate destroy, stopActionMode post-resume.
		actionBarHelper.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		playbackHelper.connect();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		backlightController.resume(navigator.getCurrentFragment());
		overlayHelper.refreshSongs();
		postTipController.checkLogin();
		appUpdateManager.checkForUpdate();
		systemMessageManager.requestInfo();
		navigator.onVisibilityChanged(true);
		// transactions queued while paused run now
		navigator.checkPreCreateTransaction();
		updateStartupState();
		handler.sendEmptyMessageDelayed(1, TIP_DELAY);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		actionBarHelper.stopActionMode();
	}

	@Override
	protected void onPause() {
		resumed = false;
		startupPending = false;
		handler.removeMessages(1);
		handler.removeCallbacks(resumeTimer);
		navigator.onVisibilityChanged(false);
		backlightController.pause();
		overlayHelper.cancelSongs();
		overlayHelper.cancelPending();
		appUpdateManager.stop();
		systemMessageManager.cancelRequest();
		sideMenuHelper.hideSideNavIfEnabled();
		actionBarHelper.destroy();
		super.onPause();
	}

	@Override
	protected void onStop() {
		playbackHelper.disconnect();
		actionBarHelper.resume();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		lifecycleHelper.unregisterPlayerListener();
		lifecycleHelper.unregisterPrefs();
		backlightController.unregister();
		postTipController.destroy();
		if (experiments != null) {
			experiments.cancel();
		}
		contextMenuHelper.release();
		actionBarHelper.invalidate();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		lifecycleHelper.saveState(outState);
		loginHelper.saveState(outState);
		appUpdateManager.saveState(outState);
		systemMessageManager.saveState(outState);
		actionBarHelper.restoreState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		actionBarHelper.saveState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		actionBarHelper.applyConfiguration(newConfig);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		actionBarHelper.setTitle(title);
	}

	// ==== keys and menu

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (actionBarHelper.handleKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment current = navigator.getTopFragment();
		if (current instanceof KeyHandler && ((KeyHandler) current).dispatchKey(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back closes the side menu, or asks the screen on top whether it takes the key (ReadyCheck),
	 * or goes back one screen. On the home screen the navigator opens the side menu, and a second
	 * back (the menu open) ends the activity.
	 */
	@Override
	public void onBackPressed() {
		if (sideMenuHelper.isSideNavOpen() && !getHomeScreenClass().isInstance(navigator.getCurrentFragment())) {
			sideMenuHelper.hideSideNav();
			return;
		}
		Fragment top = navigator.getTopFragment();
		if (top instanceof ReadyCheck && ((ReadyCheck) top).isReady()) {
			return;
		}
		Fragment current = navigator.getCurrentFragment();
		if (current != top && current instanceof ReadyCheck && ((ReadyCheck) current).isReady()) {
			return;
		}
		if (current == null) {
			super.onBackPressed();
		} else {
			navigator.goBack(current);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		return actionBarHelper.createOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		return actionBarHelper.prepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		return actionBarHelper.dispatchItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onMenuOpened(int featureId, android.view.Menu menu) {
		return actionBarHelper.handleItemSelected(featureId) || super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onPanelClosed(int featureId, android.view.Menu menu) {
		actionBarHelper.setNavigationMode(featureId);
		super.onPanelClosed(featureId, menu);
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return actionBarHelper.onCreateMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return actionBarHelper.onPrepareMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// the screen on top first, then the common items
		return actionBarHelper.onItemSelected(item) || menuHandler.handleMenuItem(item);
	}

	// the screens' item menus (AbsListFragment.showPopupMenu) open as context menus of the row
	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
		getContextMenuHelper().populateMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		getContextMenuHelper().handleItemSelected(item);
		return true;
	}

	// ==== navigator callbacks (MainScreenNavigatorListener)

	/**
	 * A screen came on top: the action bar, the menu, the backlight and the orientation follow it.
	 */
	final void switchFragment(Fragment frag, boolean positionChanged, boolean goingLeft) {
		actionBarHelper.onFragmentChanged(!shouldUseActionBar(), true);
		supportInvalidateOptionsMenu();
		backlightController.updateFragment(frag);
		Fragment current = navigator.getCurrentFragment();
		if (current instanceof OrientationProvider) {
			setRequestedOrientation(((OrientationProvider) current).getOrientation());
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		updateStartupState();
	}

	/**
	 * Start-up dialogs wait for the home screen; once it is up they run.
	 */
	private void updateStartupState() {
		Fragment current = navigator.getCurrentFragment();
		startupPending = resumed && getHomeScreenClass().isInstance(current);
		if (startupPending) {
			if (serviceDialogState == ServiceDialogState.SET_TO_SHOW) {
				serviceDialogState = ServiceDialogState.QUEUED;
				enqueueServiceDialog(new ChangelogRunnable(this), ServiceDialogPriority.APP_UPDATE);
			}
			navigator.flushQueue();
		}
	}

	final void postTask(Runnable task) {
		handler.post(task);
	}

	/**
	 * A fragment was taken off outside the back stack: the menu is built again.
	 */
	final void popToRoot() {
		supportInvalidateOptionsMenu();
	}

	/**
	 * The back stack changed: a context menu of the screen before goes.
	 */
	final void clearBackStack() {
		contextMenuHelper.release();
	}

	public final boolean isStartupPending() {
		return startupPending;
	}

	/**
	 * False in PostActivity, which shows no action bar and no side menu.
	 */
	protected boolean shouldUseActionBar() {
		return true;
	}

	protected boolean shouldResizeForInput() {
		return true;
	}

	/**
	 * Queues a start-up dialog; it runs when the home screen is up and no dialog shows, in
	 * priority order. False when it was queued rather than run at once.
	 */
	public final boolean enqueueServiceDialog(Runnable task, ServiceDialogPriority priority) {
		return navigator.postDelayed(task, priority.ordinal());
	}

	final void scheduleResumeTimer() {
		handler.removeCallbacks(resumeTimer);
		handler.postDelayed(resumeTimer, RESUME_TIMER_DELAY);
	}

	final void enableOverlayTimer() {
		overlayHelper.scheduleRefresh();
	}

	final void postTipIfNeeded() {
		tipManager.showNextTip();
	}

	/**
	 * The bottom area follows the ad containers: it shows while either is visible.
	 */
	public final void updateBottomLayout() {
		boolean adVisible = findViewById(IdRes.ad_view_container).getVisibility() == View.VISIBLE
				|| findViewById(IdRes.ad_view_container_dummy).getVisibility() == View.VISIBLE;
		findViewById(IdRes.additional_bottom_fragment_container).setVisibility(
				adVisible || navigator.getAdditionalFragment() != null ? View.VISIBLE : View.GONE);
	}

	public final void addFragmentListener(EventCallback listener) {
		if (!fragmentListeners.contains(listener)) {
			fragmentListeners.add(listener);
		}
	}

	public final void removeFragmentListener(EventCallback listener) {
		fragmentListeners.remove(listener);
	}

	final void notifyFragmentListeners() {
		for (EventCallback listener : new ArrayList<EventCallback>(fragmentListeners)) {
			listener.onEvent();
		}
	}

	// ==== screens

	public final ScreenNavigator getViewPagerManager() {
		return navigator;
	}

	public final ScreenNavigator getPager() {
		return navigator;
	}

	public final ScreenNavigator getScreenNavigator() {
		return navigator;
	}

	public final void showCustomizePreferences() {
		navigator.showFragment(new PreferencesFragmentCompat());
	}

	/**
	 * Opens the mail app with a feedback message that names the app version and the device.
	 */
	public final void sendFeedbackEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(StringResources.email_send_feedback_subj));
		intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + ((LyricPlayerLib) getApplication()).getHost() + "\n"
				+ Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
		startActivity(Intent.createChooser(intent, getString(StringResources.email_send_feedback_prompt)));
	}

	/**
	 * Shares a feed item's link (or, without one, its song) through the apps that send text.
	 */
	public final void shareSongInfo(AnalyticsScreenProvider source, SongboxListItemInfo item) {
		String song = item.getTitle() + " - " + item.getArtist();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, song);
		intent.putExtra(Intent.EXTRA_TEXT, item.getShareUrl() != null ? song + " " + item.getShareUrl() : song);
		startActivity(Intent.createChooser(intent, getString(StringResources.share_via)));
		String screen = source != null ? source.getScreenName() : null;
		if (screen != null) {
			getAnalytics().trackEvent(screen, "Share", null, 0L);
		}
	}

	/**
	 * The bottom ad area.
	 */
	public final View getAdContainer() {
		return findViewById(IdRes.ad_view_container);
	}

	public final void hideKeyboard() {
		AndroidUtils.hideKeyboard(this);
	}

	public final boolean isFeatureEnabled() {
		return ((LyricPlayerLib) getApplication()).isTabletDevice();
	}

	public final boolean isTablet() {
		return isFeatureEnabled();
	}

	// ==== helpers the fragments reach

	public final FragmentActionBarHelper getMenuManager() {
		return actionBarHelper;
	}

	public final FragmentActionBarHelper getActionBarHelper() {
		return actionBarHelper;
	}

	public final ActionBarMenuHandler getMenuHandler() {
		return menuHandler;
	}

	public final SideNavController getSideMenuHelper() {
		return sideMenuHelper;
	}

	public final SideNavController getSideMenu() {
		return sideMenuHelper;
	}

	public final PostTipController getPostTipController() {
		return postTipController;
	}

	public final DeferredRefresher getOverlayHelper() {
		return overlayHelper;
	}

	public final ContextMenuHelper getContextMenuHelper() {
		return contextMenuHelper;
	}

	public final ActivityStateManager getLifecycleHelper() {
		return lifecycleHelper;
	}

	public final ActivityStateManager getPlaybackState() {
		return lifecycleHelper;
	}

	public final MPDServiceManager getPlaybackHelper() {
		return playbackHelper;
	}

	public final LoginHelper getFragmentHelper() {
		return loginHelper;
	}

	public final LoginHelper getLoginHelper() {
		return loginHelper;
	}

	public final LoginHelper getResultHolder() {
		return loginHelper;
	}

	public final ManagerAppUpdate getAppUpdateManager() {
		return appUpdateManager;
	}

	public final SystemMessageManager getSystemMessageManager() {
		return systemMessageManager;
	}

	/**
	 * Player controls: a new controller over the player service each call.
	 */
	public final PlaybackController createPlayerController() {
		return new PlaybackController(this);
	}

	public final PlaybackController getPlaybackController() {
		return createPlayerController();
	}

	// ==== app-wide objects

	public final PelvaZoProtocol getTwApiClient() {
		return ((LyricPlayerLib) getApplication()).getApiClient();
	}

	public final PelvaZoProtocol getProtocol() {
		return getTwApiClient();
	}

	public final PelvaZoProtocol getPelvaZoProtocol() {
		return getTwApiClient();
	}

	public final DataCacheManager getCacheManager() {
		return ((LyricPlayerLib) getApplication()).requireDataCache();
	}

	public final DataCacheManager getServices() {
		return getCacheManager();
	}

	public final DataCacheManager getMediaServices() {
		return getCacheManager();
	}

	public final DataCacheManager getImageManager() {
		return getCacheManager();
	}

	public final DataCacheManager getApp() {
		return getCacheManager();
	}

	// the image views of the screen load through the app's loaders (their context is this activity)
	public final DrawableLoader getDrawableLoader() {
		return getCacheManager().getDrawableLoader();
	}

	public final BitmapDecoder getBitmapDecoder() {
		return getCacheManager().getBitmapDecoder();
	}

	public final BitmapProcessor getBitmapProcessor() {
		return getCacheManager().getBitmapProcessor();
	}

	public final AlbumArtProvider getAlbumArt() {
		return getCacheManager().getAlbumArt();
	}

	public final CacheManager getMediaLibrary() {
		return getCacheManager().getCacheManager();
	}

	public final LocalUserAccount getUserAccount() {
		return ((LyricPlayerLib) getApplication()).getAppState();
	}

	public final PreferenceTools getPreferenceTools() {
		return ((LyricPlayerLib) getApplication()).getPreferences();
	}

	public final PelvaZoAnalytics getAnalytics() {
		return ((LyricPlayerLib) getApplication()).getAnalytics();
	}

	/**
	 * Tracks the objects that should go away (fragments), for the memory logger of the debug
	 * tools.
	 */
	public final ObjectTracker getAppSettings() {
		return ((LyricPlayerLib) getApplication()).getTaskQueue();
	}

	/**
	 * The A/B experiments of this device: their stored groups and conversion reports.
	 */
	public final ABExperimentManager getDiagnosticsHelper() {
		if (experiments == null) {
			experiments = new ABExperimentManager(getApplicationContext(), getAnalytics());
		}
		return experiments;
	}

	private ABExperimentManager experiments;

	/**
	 * Picks the store's best match among search results.
	 */
	public final SongSearchFilter getStoreHelper() {
		if (storeHelper == null) {
			storeHelper = new SongSearchFilter(getApplicationContext());
		}
		return storeHelper;
	}

	/**
	 * The music store of this edition.
	 */
	public final LookupIntentProvider getRemoteServiceClient() {
		if (store == null) {
			store = ((LyricPlayerLib) getApplication()).createStore(getStoreHelper());
		}
		return store;
	}

	/**
	 * Opens songs in the store and plays their previews.
	 */
	public final StoreLauncher getStoreSyncManager() {
		if (storeLauncher == null) {
			storeLauncher = new StoreLauncher(this, getRemoteServiceClient());
		}
		return storeLauncher;
	}

	/**
	 * The user's Tumblr access, for posting there.
	 */
	public final OAuthCredentials getImageLoader() {
		if (tumblrCredentials == null) {
			tumblrCredentials = new OAuthCredentials(getApplicationContext(), "tumblr",
					new OAuthToken(TUMBLR_CONSUMER_KEY, TUMBLR_CONSUMER_SECRET), ApiUrls.tumblrAccessTokenUrl);
		}
		return tumblrCredentials;
	}

	private static final String TUMBLR_CONSUMER_KEY = "TUMBLR_CONSUMER_KEY_PLACEHOLDER";
	private static final String TUMBLR_CONSUMER_SECRET = "TUMBLR_CONSUMER_SECRET_PLACEHOLDER";

	/**
	 * A client of the social sign-in service.
	 */
	public final GSAPI createGigyaClient() {
		return new GSAPI(GIGYA_API_KEY, getApplicationContext());
	}

	private static final String GIGYA_API_KEY = "GIGYA_API_KEY_PLACEHOLDER";

	/**
	 * Before a social sign-in, the keyboard goes and the side menu closes.
	 */
	public final void prepareSocialLogin() {
		AndroidUtils.hideKeyboard(this);
		sideMenuHelper.hideSideNavIfEnabled();
	}

	/**
	 * Signs the user out: the account and its token are cleared.
	 */
	public final void logOutUser() {
		getTwApiClient().reset();
		// the profiles kept show follows as the account logging out saw them
		getCacheManager().getProfileCache().clear();
		getAnalytics().setCustomDimension(1, "No");
	}

	// ==== rewards: the rewards service is not part of this build (see lp.sessionm); the rewards
	// entry of the side menu stays hidden.

	public final Object getSessionM() {
		return null;
	}

	public final Object getSessionManager() {
		return getSessionM();
	}

	public final void syncSessionM() {
	}

	public final void pauseSessionM() {
	}

	public final void reportSessionAction() {
	}
}
