/*
 * Runs a store song preview dialog. show packs the lookup source into arguments, onCreateDialog
 * builds the themed dialog and keeps its views, and onActivityCreated restores the fields from a
 * saved bundle or the arguments before calling processState. processState acts on the current
 * State code, either starting a search or recording history and starting playback, and
 * refreshViews redraws the dialog from that same code. The listener classes in this package call
 * back into setState, setStateWithInfo and processState as results and playback events arrive, and
 * onPause cancels the work and resets the state.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.NotImplementedException;
import com.pelvazo.common.lookup.LookupIntentProvider;
import com.pelvazo.common.lookup.LookupSource;
import com.pelvazo.common.lookup.SearchRequestResult;
import com.pelvazo.common.lookup.SongInfoResult;
import com.pelvazo.common.lookup.TextLookupResult;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongInfo;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.StateListener;
import com.pelvazo.lyricplayer.android.common.db.HistoryEntry;
import com.pelvazo.lyricplayer.android.common.db.PreviewHistoryDb;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.media.ProxyMediaSource;
import com.pelvazo.lyricplayer.android.views.HorizontalSlider;
import com.pelvazo.lyricplayer.android.views.RemoteImageView3;
import com.pelvazo.lyricplayer.android.views.TouchEventListener;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dialog fragment that finds a store song from one of three lookup sources, shows its details and
 * plays a preview through ProxyMediaSource. The state code decides both the step run in
 * processState and what refreshViews shows.
 */
public class MediaStorePreviewActivity extends AbsDialogFragment {

	/**
	 * Bundle keys shared by the arguments built in show and by onSaveInstanceState, since
	 * onCreateDialog and onActivityCreated read a saved bundle instead of the arguments whenever
	 * one exists.
	 */
	private static final String ARGS_CALLER = "caller";
	private static final String ARGS_THEME_ID = "theme_id";
	// Constants
	private static final String ARGS_LID = "id";
	private static final String ARGS_ARTIST = "artist";
	private static final String ARGS_ALBUM = "album";
	private static final String ARGS_SONGTITLE = "song_title";
	private static final String ARGS_SONGINFO = "song_info";
	private static final String ARGS_STRONGMATCH = "strong_match";
	private static final String ARGS_STATE = "state";

	/**
	 * Code 0, the value a new State starts with, gets the same handling as STATE_SEARCHING in
	 * processState and refreshViews.
	 */
	private static final int STATE_SEARCHING = 1;
	private static final int STATE_FOUND = 2;
	private static final int STATE_SONG_NOT_FOUND = 3;
	private static final int STATE_ERROR = 4;
	private static final int STATE_BUFFERING = 5;
	private static final int STATE_PLAYING = 6;
	private static final int STATE_FINISHED = 7;

	/**
	 * refreshViews shows the same network error text for this code as for STATE_ERROR.
	 */
	private static final int STATE_PROBUYERAPI_ERROR = 8;
	/** Indicates that a preview is unavailable */
	private static final int STATE_PREVIEW_UNAVAILABLE = 9;

	// Style and layout.
	private TextView titleView = null;
	private TextView subtitleView = null;
	private View progressIndicator = null;
	private TextView statusText = null;
	private RemoteImageView3 thumbView = null;
	/**
	 * updateDuration sets its range and updateProgress its position; onConfigurationChanged
	 * carries both across a configuration change.
	 */
	HorizontalSlider progressSlider = null;
	private View statusLayout = null;

	// Song lookup.
	String songId = null;
	String artist = null;
	private String album = null;
	String songTitle = null;
	/**
	 * Song handed in through a SongInfoResult; onActivityCreated uses it to seed state, but later
	 * state changes never write back to it.
	 */
	SongInfo songInfo = null;
	/**
	 * show never stores this key, so only a saved bundle can turn it off; while true and with no
	 * songId, SongLookupCallback takes a best match instead of the first result.
	 */
	boolean strongMatch = true;
	/**
	 * Set only when show got a non-empty caller tag; ReplayClickListener compares it with
	 * "caller_songbox".
	 */
	String caller = null;

	// State (parcelled).
	MediaStorePreviewActivity.State state = new MediaStorePreviewActivity.State();

	// Whether playback position updates move the slider.
	boolean seekEnabled = true;

	// Asynchronous tasks
	// Store lookup task.
	private LookupTask storeLookup;
	// Song search requests.
	SongListTask<?> lookupTask = null;

	/** Preview song player. */
	ProxyMediaSource previewPlayer = null;

	// Handlers.
	final Handler handler = new Handler();

	/**
	 * A TextLookupResult gives a store id, a SearchRequestResult gives artist, album and title,
	 * and a SongInfoResult gives a ready SongInfo; any other source throws NotImplementedException
	 * before anything is shown.
	 */
	public static void show(ScreenNavigator manager, LookupSource source,
			String callerTag, int styleId) {

		Bundle args = new Bundle();

		if (source instanceof TextLookupResult) {
			args.putString(ARGS_LID, ((TextLookupResult) source).text);

		} else if (source instanceof SearchRequestResult) {
			SearchRequestResult artistTrack = (SearchRequestResult) source;
			args.putString(ARGS_ARTIST, artistTrack.artistName);
			args.putString(ARGS_ALBUM, artistTrack.albumName);
			args.putString(ARGS_SONGTITLE, artistTrack.songTitle);

		} else if (source instanceof SongInfoResult) {
			args.putParcelable(ARGS_SONGINFO, ((SongInfoResult) source).songInfo);

		} else {
			throw new NotImplementedException();
		}

		// An empty tag and a styleId of 0 leave their keys out, so onCreateDialog then falls back
		// to the activity's own theme.
		if (StringUtils.isNotEmpty(callerTag)) {
			args.putString(ARGS_CALLER, callerTag);
		}

		if (styleId != 0) {
			args.putInt(ARGS_THEME_ID, styleId);
		}

		MediaStorePreviewActivity fragment = new MediaStorePreviewActivity();
		fragment.setArguments(args);
		manager.showFragment(fragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {

		// A saved bundle wins over the arguments, which is why onSaveInstanceState copies the
		// theme id into it.
		Bundle args = savedInstanceState;
		if (args == null) {
			args = getArguments();
		}

		Context themedContext;

		if (args != null && args.containsKey(ARGS_THEME_ID)) {
			themedContext = new ContextThemeWrapper(getActivity(), args.getInt(ARGS_THEME_ID));
		} else {
			themedContext = getActivity();
		}

		View content = LayoutInflater.from(themedContext).inflate(Layouts.store_preview_content,
				null, false);

		final AlertDialogForFragment d = new AlertDialogForFragment(themedContext);
		d.setView(content);

		// refreshViews later shows, hides or removes this positive button depending on the song in
		// state.
		d.setPositiveButton(StringResources.get_song, new PurchaseClickListener(this));
		d.setNegativeButton(StringResources.close, new CloseClickListener(this));

		// Determine which store this preview is for (for the icon).
		LookupIntentProvider provider = ((MainTabbedActivity) getActivity()).getRemoteServiceClient();

		int iconId;
		// The icon depends only on the concrete class of the remote service client, with a generic
		// icon for any class other than these two.
		if (provider instanceof SevenDigitalStore) {
			iconId = Drawable2.icon_7digital;
		} else if (provider instanceof AmazonStore) {
			iconId = Drawable2.icon_amazon_mp3_popup;
		} else {
			iconId = Drawable2.icon_generic_album_popup;
		}

		d.setIcon(iconId);
		d.setTitle(StringResources.store_song_preview_title);

		// Initialize views.
		this.titleView = (TextView) content.findViewById(IdRes.text1);
		// refreshViews reads these view fields, so they must be filled before onActivityCreated
		// reaches processState.
		this.subtitleView = (TextView) content.findViewById(IdRes.text2);
		this.progressIndicator = content.findViewById(IdRes.progress_indicator);
		this.statusText = (TextView) content.findViewById(IdRes.text_status);
		this.thumbView = (RemoteImageView3) content.findViewById(IdRes.img_thumb);

		this.statusLayout = content.findViewById(IdRes.status_layout);
		this.progressSlider = (HorizontalSlider) content.findViewById(IdRes.progress);
		this.progressSlider.setOnProgressTouchEventListener(this.progressTouchListener);
		return d;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hardware volume keys then adjust the music stream while this activity is in front.
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// A new player is made on every call, which is why a saved BUFFERING or PLAYING state is
		// turned back into FOUND below so playback starts again.
		previewPlayer = new ProxyMediaSource(getActivity().getApplicationContext());

		Bundle args = savedInstanceState;
		if (args == null) {
			args = getArguments();
		}
		if (args != null) {
			if (args.containsKey(ARGS_LID)) {
				this.songId = args.getString(ARGS_LID);
			}
			if (args.containsKey(ARGS_ARTIST)) {
				this.artist = args.getString(ARGS_ARTIST);
			}
			if (args.containsKey(ARGS_ALBUM)) {
				this.album = args.getString(ARGS_ALBUM);
			}
			if (args.containsKey(ARGS_SONGTITLE)) {
				this.songTitle = args.getString(ARGS_SONGTITLE);
			}
			if (args.containsKey(ARGS_SONGINFO)) {
				this.songInfo = args.getParcelable(ARGS_SONGINFO);
			}
			if (args.containsKey(ARGS_STRONGMATCH)) {
				this.strongMatch = args.getBoolean(ARGS_STRONGMATCH);
			}
			if (args.containsKey(ARGS_STATE)) {
				// A null parcelable under the key falls back to a new State at code 0.
				this.state = args.getParcelable(ARGS_STATE);
				if (this.state == null)
					this.state = new MediaStorePreviewActivity.State();
			}
			if (args.containsKey(ARGS_CALLER)) {
				this.caller = args.getString(ARGS_CALLER);

			}
		}

		LookupIntentProvider provider = ((MainTabbedActivity) getActivity()).getRemoteServiceClient();

		// 7digital songs without a preview URL are looked up first.
		if ((provider instanceof SevenDigitalStore)
				&& this.songInfo != null
				&& TextUtils.isEmpty(this.songInfo.lyricsUrl)) {
			// State shows BUFFERING with the given song while a LookupTask runs on the song's
			// codec; processState does nothing for BUFFERING beyond redrawing.
			this.setStateWithInfo(STATE_BUFFERING, this.songInfo);
			storeLookup = new LookupTask(this);
			storeLookup.execute(new String[] {this.songInfo.codec});

		} else if (this.songInfo != null
				&& (this.state.getStateCode() == 0 || this.state.getStateCode() == STATE_SEARCHING)) {

			// A song passed in skips the search: a fresh or still-searching state goes straight to
			// FOUND, so processState starts playback.
			this.setStateWithInfo(STATE_FOUND, this.songInfo);

		} else if (this.state.getStateCode() == STATE_BUFFERING
				|| this.state.getStateCode() == STATE_PLAYING) {
			// setState keeps the restored song, so a saved PLAYING state with song S becomes FOUND
			// with S and processState plays it on the new player.
			this.setState(STATE_FOUND);
		}

		this.processState();
	}

  /**
   * Does the work the current code calls for and then redraws; codes other than 0, 1 and FOUND
   * need no action here and only get the final refreshViews.
   */
  public final void processState() {
    switch (state.getStateCode()) {
    case STATE_SEARCHING:
    case 0:
      // Clears any song from state, since State.set rejects SEARCHING paired with a SongInfo.
      this.setStateWithInfo(STATE_SEARCHING, (SongInfo) null);

      // Lookup the song.
      if (this.lookupTask == null) {
        // lookupTask stays set until SongLookupCallback or onPause clears it, so repeated calls
        // here start no second search.
        SongSearchRequest request;
        // A non-empty songId searches by id; otherwise artist, album and title are sent, and any
        // of them not given to show is still null.
        if (TextUtils.isEmpty(this.songId)) {
          request = new SongSearchRequest(this.lookupCallback, this.artist, this.album,
              this.songTitle);
        } else {
          request = new SongSearchRequest(this.lookupCallback, this.songId);
        }

        MainTabbedActivity a = (MainTabbedActivity) getActivity();
        this.lookupTask = new SongSearchTask(getActivity().getApplicationContext(),
            a.getStoreHelper(), a.getRemoteServiceClient());

        SongSearchTask d = (SongSearchTask) this.lookupTask;
        d.execute(new SearchRequest[]
          {request});
      }
      break;

    case STATE_FOUND:

      // A song not enabled for purchase is neither recorded nor played; refreshViews then shows it
      // as unavailable for purchase.
      if (state.getSongInfo().enabled) {
        // Record recently previewed song.
        try {
          // Any failure while writing the history entry is swallowed so it cannot keep playback
          // from starting.
          HistoryEntry entry = new HistoryEntry();
          entry.storeName = ((MainTabbedActivity) getActivity()).getRemoteServiceClient()
              .getName();
          entry.songId = state.getSongInfo().codec;
          entry.codec = state.getSongInfo().codec;
          entry.song = state.getSongInfo().title;
          entry.artist = state.getSongInfo().artist;
          entry.album = state.getSongInfo().album;
          entry.label = TextUtils.isEmpty(state.getSongInfo().sourceName)
              ? state.getSongInfo().tag
              : state.getSongInfo().sourceName;
          PreviewHistoryDb.addEntry(getActivity().getApplicationContext(), entry);
        } catch (Exception e) {
        }
        String url = state.getSongInfo().lyricsUrl;
        // A new PreviewServiceCallback is added to the playback helper each time FOUND is
        // processed, replays included.
        PreviewServiceCallback previewServiceCallback = new PreviewServiceCallback(
            this);
        ((MainTabbedActivity) getActivity()).getPlaybackHelper()
            .addConnectionListener(previewServiceCallback);
        // The listener is taken off and the player stopped before any new playUrl, so each pass
        // through FOUND begins from a stopped player.
        previewPlayer.removeStateListener(playerListener);
        previewPlayer.stop();

        if (!TextUtils.isEmpty(url)) {
          previewPlayer.addStateListener(playerListener);
          previewPlayer.playUrl(url);
        } else {
          // An empty lyricsUrl leaves nothing to stream, so the code moves to PREVIEW_UNAVAILABLE
          // while keeping the song.
          setState(STATE_PREVIEW_UNAVAILABLE);
        }
      }
      break;

    case STATE_BUFFERING:
    case STATE_FINISHED:
    case STATE_ERROR:
    case STATE_SONG_NOT_FOUND:
    case STATE_PREVIEW_UNAVAILABLE:
    case STATE_PROBUYERAPI_ERROR:
      break;
    }

    // Runs after every branch, so the dialog matches the code even when the branch changed
    // nothing.
    this.refreshViews();
  }


  // --------- State management
  void setState(int state) {
    // Changes only the code and keeps the current song, so the new code must suit that song:
    // setState(STATE_FOUND) while searching throws, since FOUND needs a SongInfo.
    this.setStateWithInfo(state, this.state.getSongInfo());
  }

  /**
   * Stores the code and song together and redraws; a mismatched pair, such as code 3 with a song,
   * fails inside State.set with an AssertionError.
   */
  void setStateWithInfo(int state, SongInfo info) {
    if (!this.state.equals(state)) {
      this.state.set(state, info);
      this.refreshViews();
    }
  }

  /**
   * Redraws from state alone: first the header and positive button from the song, or from the
   * requested title and artist when there is none, then the status area for the code.
   */
  final void refreshViews() {
    SongInfo info = this.state.getSongInfo();
    if (info != null) {
      this.titleView.setText(info.title);
      this.subtitleView.setText(info.artist);

      // Build a song to look up album art.
      Song song = new Song();
      song.artist = info.artist;
      song.album = info.album;
      song.title = info.title;

      // sourceName is used as the image URL when set; otherwise a library album-art URI is built
      // from the song's artist, album and title.
      String imageUrl = info.sourceName;
      if (TextUtils.isEmpty(info.sourceName)) {
        AlbumArtRequest req = new AlbumArtRequest(song, 0, 0);
        imageUrl = req.buildLibraryUri();
      }

      this.thumbView.setUrl(imageUrl);

      /*
       * If there's no Play button show close as default
       */
      final Button b = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
      // The button is made INVISIBLE for a song not for sale, so the layout keeps its place; with
      // no song it is GONE instead.
      if (b != null) {
        b.setEnabled(true);
        b.setVisibility(info.enabled ? View.VISIBLE : View.INVISIBLE);
      }

    } else {
      this.titleView.setText(this.songTitle);
      this.subtitleView.setText(this.artist);
      this.thumbView.setUrl(null);

      /*
       * If there's no Play button show close as default
       */
      if (((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
      }
    }

    // Get buffering or slider states ready first so that overrides can hide
    // them
    this.progressIndicator.setVisibility(View.GONE);
    // Everything in the status area is hidden and the click listener removed first, so each case
    // turns on only what it needs and no earlier replay click lingers.
    this.progressSlider.setVisibility(View.GONE);
    this.statusText.setVisibility(View.GONE);
    this.statusLayout.setOnClickListener(null);
    this.statusLayout.setClickable(false);

    switch (this.state.getStateCode()) {

    case STATE_SEARCHING:
    case 0:
      // Set buffering progress indicator
      this.progressIndicator.setVisibility(View.VISIBLE);
      this.statusText.setVisibility(View.VISIBLE);
      this.statusText.setText(StringResources.store_looking_up_song);
      break;

    case STATE_FOUND:
      // Not available for purchase
      if (!this.state.getSongInfo().enabled) {
        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText(StringResources.song_unavailable_for_purchase);
      }
      break;

    case STATE_SONG_NOT_FOUND:
      this.statusText.setVisibility(View.VISIBLE);
      this.statusText.setText(StringResources.song_not_found_in_store);
      break;

    case STATE_ERROR:
      this.statusText.setVisibility(View.VISIBLE);
      this.statusText.setText(StringResources.store_network_error);
      break;

    case STATE_PROBUYERAPI_ERROR:
      this.statusText.setVisibility(View.VISIBLE);
      this.statusText.setText(StringResources.store_network_error);
      break;

    case STATE_BUFFERING:
      this.progressIndicator.setVisibility(View.VISIBLE);
      this.statusText.setVisibility(View.VISIBLE);
      this.statusText.setText(StringResources.buffering_song);
      break;

    case STATE_PREVIEW_UNAVAILABLE:
      this.statusText.setVisibility(View.VISIBLE);
      this.statusText.setText(StringResources.song_unavailable_for_preview);
      break;

    case STATE_PLAYING:
      // Show the progress slider.
      this.progressSlider.setVisibility(View.VISIBLE);
      break;

    // Only FINISHED makes the status area clickable, handing clicks to ReplayClickListener.
    case STATE_FINISHED:
      this.statusText.setVisibility(View.VISIBLE);
      this.statusText.setText(StringResources.store_replay);
      ViewUtils.setClickListener(this.statusLayout, new ReplayClickListener(
          this));
      break;

    default:
      throw new AssertionError("State: " + this.state);
    }
  }

	// ------------ Fragment overrides
	@Override
	public void onPause() {
		super.onPause();

		if (this.storeLookup != null) {
			this.storeLookup.cancel();
		}
		cancelPendingUpdate();
		// Nulled as well as cancelled, since processState starts a search only while lookupTask is
		// null.
		if (this.lookupTask != null) {
			this.lookupTask.cancel();
			this.lookupTask = null;
		}
		previewPlayer.removeStateListener(playerListener);
		previewPlayer.release();
		// Back to code 0, so the next processState starts a new search.
		this.state = new MediaStorePreviewActivity.State();
		removeFromPager();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Max and progress are read before the super call and written back after it, keeping the
		// slider's range and position through the change.
		long max = this.progressSlider.getMax();
		long progress = this.progressSlider.getProgress();

		super.onConfigurationChanged(newConfig);

		this.progressSlider.setMax(max);
		this.progressSlider.setProgress(progress);
	}

	@Override
	public void onResume() {
		super.onResume();
		cancelPendingUpdate();
		// Any queued hideProgressRunnable is dropped first, so only one is pending after this
		// post.
		this.handler.post(this.hideProgressRunnable);
		// The buy button is enabled only when state holds a song.
		boolean f = (this.state != null) && (this.state.getSongInfo() != null);
		((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(f);
	}

	// ---------- State save and restore
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(ARGS_LID, songId);
		outState.putString(ARGS_ARTIST, artist);
		outState.putString(ARGS_ALBUM, album);
		outState.putString(ARGS_SONGTITLE, songTitle);
		outState.putParcelable(ARGS_SONGINFO, songInfo);
		outState.putParcelable(ARGS_STATE, state);
		outState.putBoolean(ARGS_STRONGMATCH, strongMatch);
		outState.putString(ARGS_CALLER, caller);
		// The theme id lives only in the arguments, so it is copied here; a recreated dialog reads
		// this bundle instead of the arguments and would otherwise lose its theme.
		Bundle args = getArguments();
		if (args != null && args.containsKey(ARGS_THEME_ID)) {
			outState.putInt(ARGS_THEME_ID, args.getInt(ARGS_THEME_ID));
		}
	}

	// ---------- Callbacks
	// Song lookup results.
	private final ResultListener<SongInfo> lookupCallback = new SongLookupCallback(this);

	// Player state
	private StateListener playerListener = new PlaybackStateListener(this);

	// --------- Callback to refresh progress bar
	private final Runnable hideProgressRunnable = new PositionUpdater(this);

	private void cancelPendingUpdate() {
		this.handler.removeCallbacks(hideProgressRunnable);
	}

	// Moves the slider to the playback position, kept within the slider's range.
	void updateProgress(int position) {
		// Positions are ignored while seekEnabled is false; otherwise the value is clamped, e.g.
		// with max 30000 a position of 31000 becomes 30000 and -5 becomes 0.
		if (this.seekEnabled) {
			this.progressSlider.setProgress(Math.max(0L, Math.min(position, this.progressSlider.getMax())));
		}
	}

	// An unknown duration (-1) falls back to 30 seconds.
	void updateDuration(int duration) {
		// Any other value, including 0, becomes the max unchanged.
		if (duration == -1) {
			this.progressSlider.setMax(30000L);
		} else {
			this.progressSlider.setMax(duration);
		}
	}

	// --------- Touch event filter for progress bar
	private final TouchEventListener progressTouchListener = new PlaybackTouchListener(this);

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.SONG_PREVIEW;
	}

/**
 * Pairs a state code with its SongInfo and parcels both for saved instance state. Every
 * constructor goes through set, so a State built in code or read from a parcel has passed the
 * pairing check.
 */
static class State implements Parcelable {
  private int stateCode = 0;
  private SongInfo songInfo = null;

  State(Parcel parcel, byte flag) {
    this(parcel);
  }

  private State(int i, SongInfo songinfo) {
    set(i, songinfo);
  }

  public State() {
    this(0, null);
  }

  private State(Parcel parcel) {
    // Reads in the order writeToParcel writes: the int code first, then the SongInfo using
    // SongInfo's class loader.
    this(parcel.readInt(), (SongInfo) parcel.readParcelable(SongInfo.class.getClassLoader()));
  }

  /**
   * Stores both values, then checks them and throws AssertionError on a mismatch; a code outside 0
   * to 9 matches no case and throws too, so set(2, null) and set(12, song) both fail.
   */
  public final void set(int i, SongInfo songinfo) {
    stateCode = i;
    songInfo = songinfo;
    // The parameter is reused as a match counter that stays 0 unless the code's case accepts the
    // song.
    i = 0;

    // Searching, not found and error states carry no song; all others need one.
    switch(stateCode) {
    case 2:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
      if(songInfo != null)
        i++;
      break;

    case 0:
    case 1:
    case 3:
    case 4:
      if(songInfo == null)
        i++;
      break;
    }

    if(i == 0)
      throw new AssertionError((new StringBuilder()).append("State: ").append(stateCode).append(", info: ").append(songInfo).toString());
    else
      return;
  }

  public final int getStateCode() {
    return stateCode;
  }

  public final SongInfo getSongInfo() {
    return songInfo;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(stateCode);
    parcel.writeParcelable(songInfo, i);
  }

  /**
   * Equal when the codes match and both hold the very same SongInfo object; equal-valued but
   * distinct SongInfo objects compare unequal.
   */
  @Override
  public boolean equals(Object obj) {
    boolean equal;
    if(!(obj instanceof MediaStorePreviewActivity.State))
      equal = false;
    else
      equal = stateCode == ((MediaStorePreviewActivity.State) (obj)).stateCode && (songInfo == ((MediaStorePreviewActivity.State) (obj)).songInfo);
    return equal;
  }

  /**
   * Parcelable requires this static CREATOR for a State to be rebuilt from a bundle, as
   * onActivityCreated does.
   */
  public static final Parcelable.Creator<MediaStorePreviewActivity.State> CREATOR = new StateCreator();

}
}
