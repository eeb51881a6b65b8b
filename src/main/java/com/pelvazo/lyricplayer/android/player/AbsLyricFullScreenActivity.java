/*
 * A fragment that shows one song's lyrics full screen and lets the user sync lyric timing against
 * a player link supplied by the subclass through createSyncHelper. onActivityCreated reads the
 * song and position settings from saved state or arguments, binds the views once through
 * initViews, restores the lyric view state and loads the song, which registers with the pager.
 * onStart and onStop add and remove the session listener, and onResume and onPause resume and
 * pause the lyric view and bind and unbind the language state. updateSyncControls keeps the lyric
 * sync controller in step with the player link and redraws the buttons and progress.
 * Package-visible fields are shared with helper objects built with this fragment.
 */
package com.pelvazo.lyricplayer.android.player;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.task.UploadLyricsTask;
import com.pelvazo.common.view.AbsLyricListView;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.activity.PlayerListener;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.Gate;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;
import com.pelvazo.lyricplayer.android.views.HorizontalSlider;
import com.pelvazo.lyricplayer.android.views.LyricListView;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public abstract class AbsLyricFullScreenActivity extends AbsFragment
		implements Gate, ReadyCheck
{
	/**
	 * Keys shared by setSongArguments, onSaveInstanceState and onActivityCreated, so arguments and
	 * saved state are written and read under the same names.
	 */
	private static final String KEY_SONG = "song";
	private static final String KEY_POSITION_MODIFIER_TYPE = "position_modifier_type";
	private static final String KEY_POSITION_MODIFIER_VALUE = "position_modifier_value";
	
	private static final String KEY_RETURN_SELECTION = "return_selection";
	private static final String KEY_LYRIC_VIEW_STATE = "lyric_view_state";

	private static final String KEY_STATE_LANGUAGE = "state_language";

	/**
	 * The running background lyric load; startSyncTask cancels it before replacing it, and
	 * onDestroyView cancels and clears it.
	 */
	LyricLoadTask syncTask;

	/** Listener registered with the activity while this fragment is started */
	private PlayerListener sessionListener;

	private Song song = null;
	/**
	 * Type 1 turns on the lyric view's position tracker in onActivityCreated and makes
	 * shouldTrackPosition true; 0 is the default written by setSongArguments.
	 */
	int positionModifierType = 0;
	/**
	 * Defaults to Long.MAX_VALUE and round-trips through arguments and saved state.
	 */
	long positionModifierValue = Long.MAX_VALUE;

	private boolean returnSelection = false;

	boolean userSeeked = false;
	/**
	 * Guards initViews so views are looked up and wired once; onActivityCreated clears it before
	 * each new view is bound.
	 */
	private boolean initialized = false;
	
	PlaybackControl syncHelper = null;

	/**
	 * Built with an adapter around this fragment; stopped when a seek touch ends, and again in
	 * onPause.
	 */
	PlayerSeekTimer lyricPoller = new PlayerSeekTimer(new PlaybackControlsAdapter(this));
	LyricListView lyricView = null;
	Cancellable lyricCache;
	UploadLyricsTask requestTask;
	private HorizontalSlider progressSlider = null;

	private ValueBinding<String> languageState;

	/**
	 * Sets the text of the given control inside the controls frame.
	 */
	void setControlText(int controlId, String text)
	{
		((TextView) ((FrameLayout) getView().findViewById(IdRes.controls))
				.findViewById(controlId).findViewById(IdRes.text)).setText(text);
	}

	/**
	 * Stops the poller once the touch gesture ends or is cancelled.
	 */
	void onSeekTouch(MotionEvent event)
	{
		int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			lyricPoller.stop();
		}
	}

	/**
	 * Always returns true after raising the flag.
	 */
	boolean markUserSeeked()
	{
		userSeeked = true;
		return true;
	}

	/**
	 * Picks an action from the lyric sync state, for example: state 1 with sync available starts
	 * syncing, state 2 toggles pause and resume, and any other case (including state 1 without
	 * sync) toggles the connected player. A disconnected player in that last case does nothing.
	 * The controls are redrawn afterwards in every case.
	 */
	void onPlayClicked()
	{
		AbsLyricListView.SyncController syncController = lyricView.getSyncController();
		int state = syncController.getState();
		if (isLyricSyncAvailable() && state == 1) {
			lyricView.getSyncController().startSync();
		} else if (state == 2) {
			if (syncController.isPaused()) {
				lyricView.getSyncController().resume();
			} else {
				lyricView.getSyncController().pause();
			}
		} else if (syncHelper.isConnected()) {
			if (syncHelper.isPlaying()) {
				syncHelper.pause();
			} else {
				syncHelper.play();
			}
		}
		updateSyncControls();
	}

	/**
	 * The cast throws ClassCastException if the host activity is not a MainTabbedActivity.
	 */
	static MainTabbedActivity getMainActivity(AbsLyricFullScreenActivity activity)
	{
		return (MainTabbedActivity) activity.getActivity();
	}

	static android.content.Context getContext(AbsLyricFullScreenActivity activity)
	{
		return activity.getActivity();
	}

	/**
	 * Leaves the sync screen; its sync ends as the view pauses.
	 */
	void hideSyncPanel()
	{
		unregisterFromPager();
	}

	void onLyricsLocked()
	{
		Toast.makeText(getActivity(), getString(StringResources.lyrics_locked), Toast.LENGTH_SHORT).show();
		unregisterFromPager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.languageState = new ValueBinding<String>(savedInstanceState, KEY_STATE_LANGUAGE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate main layout
		View view = inflater.inflate(Layouts.lyric_fullscreen, container, false);
		
		// The wrapper becomes the fragment's root, so getView() returns it and the findViewById
		// calls made on getView() search down into the inflated layout.
		RelativeLayout parent = new TouchInterceptLayout(this, inflater.getContext());
		parent.addView(view);

		return parent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		syncHelper = createSyncHelper();
		
		Bundle args;
		// Saved state takes priority, so values written by onSaveInstanceState replace the
		// original arguments; one of the two must be present, for example via setSongArguments.
		if (savedInstanceState != null) {
			args = savedInstanceState;
		} else {
			args = getArguments();
		}

		// Cleared so initViews binds to the newly created view rather than keeping
		// references from a destroyed one.
		initialized = false;

		// A Bundle needs a class loader to unmarshal custom Parcelables such as Song.
		args.setClassLoader(Thread.currentThread().getContextClassLoader());
		song = args.getParcelable(KEY_SONG);
		positionModifierType = args.getInt(KEY_POSITION_MODIFIER_TYPE, 0);
		positionModifierValue = args.getLong(KEY_POSITION_MODIFIER_VALUE, Long.MAX_VALUE);
		returnSelection = args.getBoolean(KEY_RETURN_SELECTION, false);
		
		// Must run before the restore below, because lyricView is assigned inside initViews.
		initViews();

		Parcelable state = args.getParcelable(KEY_LYRIC_VIEW_STATE);
		if (state != null) {
			lyricView.onRestoreInstanceState(state);
		}
		
		// With a null song nothing is loaded and the fragment is not registered with the pager.
		if (song != null) {
			applySong(song);
		}
		
		if (positionModifierType == 1) {
			lyricView.setPositionTrackerEnabled(true, true);
		}

		updateSyncControls();

		// Created here and added in onStart, which the fragment lifecycle runs after
		// onActivityCreated.
		sessionListener = new AbsLyricFullScreenStatusListener(this);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// The player link is reset with each destroyed view; the load task is cancelled and
		// cleared so the next startSyncTask starts fresh.
		syncHelper.reset();

		if (syncTask != null) {
			syncTask.cancel();
			syncTask=null;
		}
	}

	@Override
	public void onDestroy()
	{
		// The upload request is tied to the fragment rather than its view, so it is cancelled only
		// here.
		if (requestTask != null) {
			requestTask.cancel();
			requestTask = null;
		}

		super.onDestroy();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		addActivityCallback(sessionListener);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (sessionListener != null) {
			removeActivityCallback(sessionListener);
		}
	}

	/**
	 * Replaces any running load with a new one, and connects the player service only while the
	 * lyric sync is not already running.
	 */
	protected final void startSyncTask()
	{
		// cancel a task that is still running
		if (syncTask != null) {
			syncTask.cancel();
		}

		// start background task
		syncTask = new LyricLoadTask(this);
		syncTask.execute();
	
		if (!lyricView.getSyncController().isRunning()) {
			syncHelper.connectService();
		}
	}

	protected void initViews()
	{
		// A second call while initialized keeps the existing references.
		if (initialized) {
			return;
		} else {
			progressSlider = (HorizontalSlider)findView(IdRes.progress);
			progressSlider.setShowThumb(false);
	
			initialized = true;
			lyricView = (LyricListView)getView().findViewById(IdRes.lyric_view);
	
			// Initialize the lyric view
			lyricView.initLyricView(Layouts.lyric_list_view_fullscreen,
					new FetchLyricsController(this),
					new LyricAdapterFactory(this),
					new PlaybackTimeProvider(this),
					new SyncFlowListener(this));
	
			// Receive callbacks from the lyric view
			lyricView.getController().addListener(new LyricFullScreenListener(this));
	
			// The previous-line and play buttons both live in the sync container inside the
			// controls frame; updateSyncControls looks them up again by the same ids.
			FrameLayout layout = (FrameLayout)getView().findViewById(IdRes.controls);
			View syncContainer = layout.findViewById(IdRes.container_sync);
			ViewUtils.setOnClickListener(syncContainer.findViewById(IdRes.btn_prev_line), prevLineClickListener);
			ViewUtils.setOnClickListener(syncContainer.findViewById(IdRes.btn_play), playClickListener);
	
			TextView text = (TextView)syncContainer.findViewById(IdRes.text);
			text.setText(StringResources.press_play_to_sync);
	
			updateSyncControls();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Resuming the lyric view before updateSyncControls lets the redraw read its current sync
		// state.
		lyricView.resume();

		updateSyncControls();

		// Binds the activity's language state with a refresh callback; onPause unbinds it, so
		// binds and unbinds stay paired per resume.
		languageState.bind(((MainTabbedActivity) getActivity()).getLifecycleHelper().getLangState(),
				new LyricRefreshCallback(this));
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		lyricView.pause();
		lyricPoller.stop();

		languageState.unbind();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putParcelable(KEY_SONG, song);
		outState.putInt(KEY_POSITION_MODIFIER_TYPE, positionModifierType);
		outState.putLong(KEY_POSITION_MODIFIER_VALUE, positionModifierValue);
		outState.putBoolean(KEY_RETURN_SELECTION, returnSelection);
		// The lyric view's own state is saved under a separate key and restored after initViews on
		// recreation.
		outState.putParcelable(KEY_LYRIC_VIEW_STATE, lyricView.onSaveInstanceState());

		languageState.saveState(outState, KEY_STATE_LANGUAGE);
	}

	/**
	 * Loads the song into the lyric controller and then registers with the pager; loadSong and
	 * onActivityCreated both go through here.
	 */
	private void applySong(final Song song)
	{
		lyricView.getController().loadSong(song);
		registerWithPager();
	}

	protected Song getSong()
	{
		return song;
	}
	
	protected final LyricListView getLyricView()
	{
		return lyricView;
	}

	protected final boolean shouldTrackPosition()
	{
		return positionModifierType == 1;
	}

	protected final PlaybackControl getSyncHelper()
	{
		return syncHelper;
	}

	protected final void updateSyncControls()
	{
		// Skipped while the fragment is being removed.
		if (isRemoving()) {
			return;
		}

		AbsLyricListView.SyncController syncController = lyricView.getSyncController();

		// While both the player link and the lyric sync are active and the state is not 4, the
		// lyric sync runs while the player reports playing and is paused otherwise.
		if (syncHelper.isConnected() && syncController.isRunning() && (syncController.getState() != 4)) {
			if (syncHelper.isPlaying()) {
				lyricView.getSyncController().resume();
			} else {
				lyricView.getSyncController().pause();
			}
		}

		// Views are looked up again on each call rather than cached.
		FrameLayout wrapper = (FrameLayout)getView().findViewById(IdRes.controls);
		View syncContainer = wrapper.findViewById(IdRes.container_sync);

		ImageButton btn_play = (ImageButton)syncContainer.findViewById(IdRes.btn_play);
		ImageButton btn_prev = (ImageButton)syncContainer.findViewById(IdRes.btn_prev_line);

		AbsLyricListView.SyncController syncController2 = lyricView.getSyncController();

		boolean showSyncControls = true;
		
		// State 1 shows play, state 2 shows pause only while syncing unpaused, state 4 hides the
		// buttons in favour of the progress indicator, and any other state mirrors whether the
		// player is playing.
		switch (syncController2.getState()) {
			case 1:
				btn_play.setImageResource(Drawable2.btn_nowplaying_play);
				break;
			case 2:
				if (!syncController2.isPaused()) {
					btn_play.setImageResource(Drawable2.btn_nowplaying_pause);
				} else {
					btn_play.setImageResource(Drawable2.btn_nowplaying_play);
				}
				break;
			case 4:
				// show the progress indicator instead of the buttons
				showSyncControls = false;
				break;
			default:
				if (syncHelper.isPlaying()) {
					btn_play.setImageResource(Drawable2.btn_nowplaying_pause);
				} else {
					btn_play.setImageResource(Drawable2.btn_nowplaying_play);
				}
		}

		View progress = syncContainer.findViewById(IdRes.sync_progress);
		if (showSyncControls) {
			btn_play.setVisibility(View.VISIBLE);
			btn_prev.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
		} else {
			btn_play.setVisibility(View.GONE);
			btn_prev.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
		}
		
		updateProgressSlider();
	}

	/**
	 * Shows the slider and sets it to the player position as a whole percentage of duration; a
	 * zero duration leaves the previous progress untouched.
	 */
	protected final void updateProgressSlider()
	{
		if (isRemoving()) {
			return;
		}

		if (progressSlider != null) {
			progressSlider.setVisibility(View.VISIBLE);

			float position = syncHelper.getPosition();
			float duration = syncHelper.getDuration();

			if (0 != duration) {
				// For example position 30000 and duration 120000 give 0.25, so 25; the int cast
				// truncates, so 0.999 gives 99.
				int percent = (int)((position/duration)*100);
				progressSlider.setProgress(percent);
			}
		} else {
			progressSlider.setVisibility(View.GONE);
		}
	}

	final boolean isLyricSyncAvailable()
	{
		return lyricView.getController().getState().isSyncAvailable();
	}

	protected final void loadSong(Song song)
	{
		applySong(song);
	}

	@Override
	public final void prepareMenu(com.actionbarsherlock.view.Menu menu)
	{
		super.prepareMenu(menu);

		boolean visible = false;
		
		// The post item is always hidden on this screen.
		menu.findItem(IdRes.menu_post).setVisible(visible);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen()
	{
		return PelvaZoAnalytics.TwAnalyticScreen.FULL_SCREEN_LYRICS;
	}

	protected abstract PlaybackControl createSyncHelper();

	/**
	 * While a lyric sync is running, asks the user to confirm discarding it, with OK handled by
	 * CloseDialogListener and Cancel doing nothing; otherwise unregisters at once. The result is
	 * always true.
	 */
	@Override
	public final boolean isReady()
	{
		if (lyricView.getSyncController().isRunning()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(StringResources.discard);
			builder.setMessage(StringResources.discard_sync_msg);
			builder.setPositiveButton(StringResources.ok, new CloseDialogListener(this));
			builder.setNegativeButton(StringResources.cancel, null);
			builder.create().show();
		} else {
			unregisterFromPager();
		}
		return true;
	}

	@Override
	public final boolean isEnabled() {
		// Delegates to isReady, so it shows the same dialog or unregisters.
		return isReady();
	}

	/**
	 * Writes the same defaults that onActivityCreated falls back to, so a fresh fragment starts
	 * with no position tracking.
	 */
	public final void setSongArguments(Song song)
	{
		Bundle args = new Bundle();
		args.putParcelable(KEY_SONG, song);
		args.putInt(KEY_POSITION_MODIFIER_TYPE, 0);
		args.putLong(KEY_POSITION_MODIFIER_VALUE, Long.MAX_VALUE);
		args.putBoolean(KEY_RETURN_SELECTION, false);
		setArguments(args);
	}
	
	/**
	 * Created when the fragment is constructed and attached to the buttons in initViews.
	 */
	private final View.OnClickListener prevLineClickListener = new LyricSeekClickListener(this);
	private final View.OnClickListener playClickListener = new ActionClickListener(this);
}
