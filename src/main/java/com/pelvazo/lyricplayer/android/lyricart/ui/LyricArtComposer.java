/*
 * Runs a screen for composing lyric art on an image. The art handed to showFor is copied into
 * originalArt, and every edit goes to a second copy, editedArt. Three tabs (images, lyrics,
 * styles) share one list view and a parquet image view, and each tab's adapter and scroll position
 * live in a TabState. Background work runs on one shared executor: loading the song, stock and
 * preview images, rendering font samples, and producing the final image. Each task reports back
 * through an on…Completed method that clears its field and moves the screen on. Results go back
 * through sendResult, or the screen hands over to a PostFragment when gotoPost is set.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.twapi.model.LyricLine;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.BitmapMemoryCache;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.common.DialogGetText;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.community.external.PostFragment;
import com.pelvazo.lyricplayer.android.fragments.KeyHandler;
import com.pelvazo.lyricplayer.android.fragments.Marker;
import com.pelvazo.lyricplayer.android.fragments.OrientationProvider;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;
import com.pelvazo.lyricplayer.android.fragments.Tag;
import com.pelvazo.lyricplayer.android.fragments.ValueProvider;
import com.pelvazo.lyricplayer.android.lyricart.ImageDesc;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;
import com.pelvazo.lyricplayer.android.lyricart.Settings;
import com.pelvazo.lyricplayer.android.lyricart.twapi.StockImageDesc;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import android.graphics.BitmapFactory;
import com.pelvazo.common.image.BitmapDecodeCallback;
import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.image.ImageUris;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.view.BitmapCache;

/**
 * The main LyricArt Composer screen. It is a full-cycle UI where you can 1) choose an image 2) choose the text to go on image 3) finish/cancel. Result of
 * this Fragment on success is LyricArt object
 * 
 */
public class LyricArtComposer extends AbsListFragment implements Marker, KeyHandler, Tag, ReadyCheck, OrientationProvider, ValueProvider,
		ResultCallback {

	/**
	 * Every key is prefixed with the class's canonical name so it cannot collide with other
	 * entries in the same bundle. ART_KEY carries the art in the arguments, the saved state and
	 * the result bundles alike.
	 */
	private static final String GOTO_POST_KEY = LyricArtComposer.class.getCanonicalName() + ".goto_post";
	static final String ART_KEY = LyricArtComposer.class.getCanonicalName() + ".art";
	/**
	 * Stores Tab.ordinal(), so reordering the Tab constants would restore the wrong tab from a
	 * previously saved state.
	 */
	private static final String TAB_KEY = LyricArtComposer.class.getCanonicalName() + ".tab";
	/**
	 * Per-tab keys are built as this prefix plus the tab ordinal plus ".adapter" or ".view". For
	 * example, STYLES (ordinal 2) saves under "...tabdesc2.adapter" and "...tabdesc2.view".
	 */
	private static final String TAB_DESC_KEY = LyricArtComposer.class.getCanonicalName() + ".tabdesc";
	private static final String STOCK_IMAGES_KEY = LyricArtComposer.class.getCanonicalName() + ".stockimages";

	// runs the composer's background tasks
	static final Executor EXECUTOR = com.pelvazo.common.task.AsyncTaskBase.createExecutor("LyricArtComposer", 10, 128);

	/**
	 * Opens the composer on a copy of art. If art or its song is null, nothing is shown. With a
	 * target, the result goes to that target under requestCode; without one, the composer is shown
	 * with no result target.
	 */
	public static void showFor(ScreenNavigator pager, Fragment target, int requestCode, LyricArt art, boolean gotoPost) {

		// make sure object came in right
		if (art == null || art.getSong() == null) {
			// Silently ignored, because onCreate and onActivityCreated read the art's song and
			// need it to be present.
			return;
		}

		// create a copy of art to pass into dialog. Last thing we want is to pass dialog a reference and have it mutate the object that is being
		// used by others
		LyricArt artCopy = new LyricArt();
		artCopy.copyFrom(art);

		// Note, when the composer finishes, it creates a new LyricArt object and returns it in the result bundle.
		Bundle bundle = new Bundle();
		bundle.putBoolean(GOTO_POST_KEY, gotoPost);
		bundle.putParcelable(ART_KEY, artCopy);
		LyricArtComposer composer = new LyricArtComposer();
		composer.setArguments(bundle);
		if (target != null) {
			// The target receives either the result bundle from finishWithResult or the one from
			// onProducingResultCompleted; both store the art under ART_KEY.
			pager.showFragmentWithTarget(composer, target, requestCode);
		} else {
			pager.showFragment(composer);
		}
	}

	/**
	 * @return the art stored in the given result bundle
	 */
	public static LyricArt getArtFromBundle(Bundle bundle) {
		// Reads the same ART_KEY that both result paths write. It returns null when the bundle
		// holds no art.
		return (LyricArt) bundle.getParcelable(ART_KEY);
	}

	/**
	 * When true, a successful produce replaces this screen with a PostFragment instead of sending
	 * a result.
	 */
	boolean gotoPost;
	// the object we were opened with.
	LyricArt originalArt;
	// editable object to which changes are applied.
	LyricArt editedArt;

	// loads the lyric of the song; null when no request is running
	Cancellable lyricRequest;

	// smaller side of the screen and the image sizes derived from it
	private int screenSize;
	/**
	 * Both sizes are derived from screenSize in onCreate. listImageSize bounds the parquet
	 * thumbnails and fontImageSize is passed to the font, preview and list loaders.
	 */
	int listImageSize;
	int fontImageSize;

	// renders the art being edited: source image, fonts and filters
	RenderEngine bitmapCache;

	//
	// tasks
	//
	// loads the album or artist image of the song
	RemoteImageRequest songImageRequest;
	// saves the song image
	SaveSongImageTask saveImageTask;
	// loads the instructions image
	ImageLoadTask instructionsTask;
	// prepares the preview once the source image is available
	PreloadTask preloadTask;
	// loads the source image when it is not in memory
	RemoteImageRequest preloadRequest;
	// renders the font samples
	FontRenderTask initTask;
	// converts user image to full size lyricart with effects for saving
	TitleImageTask producingTask;

	//
	// images in parquet view
	//

	// processes a loaded parquet image
	StyledImageTask parquetImageTask;
	// loads a parquet image
	RemoteImageRequest parquetImageRequest;
	// stock images. only valid if request was received
	ArrayList<StockImageDesc> stockImages;

	//
	// Tools to generate list items
	//

	ListImageLoader imageLoader;

	/**
	 * Built in onCreate with the same engine, memory cache and executor as imageLoader, and
	 * cancelled in cancelTasks.
	 */
	FilterImageRenderer styleLoader;

	// request for the stock images
	Cancellable imagesRequest;

	// tabs
	HashMap<LyricArtComposer.Tab, TabState> tabStates;
	/**
	 * Restored from the saved ordinal in onCreate, and IMAGES when nothing was saved.
	 */
	LyricArtComposer.Tab currentTab;

	/**
	 * needsRefresh and listPending record a preview or image list refresh that was skipped because
	 * the fragment was busy or not resumed. savePending records a produce request that waits for
	 * loading to finish.
	 */
	boolean needsRefresh;
	boolean savePending;
	private boolean listPending;

	/**
	 * Returns no analytics screen and no title.
	 */
	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	@Override
	public final String getTitle(boolean inActionbar) {
		return null;
	}

	@Override
	public final int getValue() {
		return 51;
	}

	/**
	 * Asks for landscape orientation that follows the sensor.
	 */
	@Override
	public final int getOrientation() {
		return OrientationProvider.SENSOR_LANDSCAPE;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		
		// The smaller display side, so the sizes below do not change with rotation.
		screenSize = Math.min(dm.widthPixels, dm.heightPixels);
	
		// Floors keep sizes usable on tiny screens. For a 1080x1920 display, screenSize is 1080,
		// giving a list size of 540 and a font size of 270. For a 40-pixel side, they become 32
		// and 16 instead of 20 and 10.
		listImageSize = Math.max(32, screenSize / 2);
		fontImageSize = Math.max(16, screenSize /4);
		
		new StringBuilder("LyricArtComposer::onCreate: list.img.sz=").append(listImageSize).append(" font.img.sz=").append(fontImageSize);
		
		// reload objects
		Bundle bundle = getArguments();
		// The arguments always hold the copy made by showFor, so originalArt is never shared with
		// the caller.
		gotoPost = bundle.getBoolean(GOTO_POST_KEY);
		originalArt = (LyricArt) bundle.getParcelable(ART_KEY);
		
		if (originalArt.getImagePath() == null) {
			originalArt.setImagePath(getPreferenceTools().getDefaultLanguageCode());
		}
		
		editedArt = null;
		// On recreation, the edited art comes from saved state so edits survive rotation.
		// Otherwise it starts as a copy of originalArt, which stays untouched as the reference for
		// change detection.
		if (savedInstanceState != null) {
			editedArt = (LyricArt) savedInstanceState.getParcelable(ART_KEY);
		}
		if (editedArt == null) {
			editedArt = new LyricArt();
			editedArt.copyFrom(originalArt);
		}

		bitmapCache = new RenderEngine(getActivity().getApplicationContext(), null);

		// create states for each tab.
		tabStates = new HashMap<LyricArtComposer.Tab, TabState>();
		tabStates.put(LyricArtComposer.Tab.IMAGES, new TabState(LyricArtComposer.Tab.IMAGES, IdRes.btn_nav_img));
		tabStates.put(LyricArtComposer.Tab.LYRICS, new TabState(LyricArtComposer.Tab.LYRICS, IdRes.btn_nav_lyrics));
		tabStates.put(LyricArtComposer.Tab.STYLES, new TabState(LyricArtComposer.Tab.STYLES, IdRes.btn_nav_styles));
		if (savedInstanceState != null) {
			// Inverse of the ordinal written in onSaveInstanceState.
			currentTab = LyricArtComposer.Tab.values()[savedInstanceState.getInt(TAB_KEY)];
			// Saved adapter state is only stored here. Each refresh method later passes it to the
			// adapter it builds, or the state is written back unchanged on the next save.
			for (TabState state : tabStates.values()) {
				if (savedInstanceState != null) {
					String key = TAB_DESC_KEY + state.tab.ordinal();
					state.savedState = savedInstanceState.getParcelable(key + ".adapter");
					state.scrollState = (AbsListFragment.ListScrolledState) savedInstanceState.getParcelable(key + ".view");
				}
			}
		}
		if (currentTab == null) {
			currentTab = LyricArtComposer.Tab.IMAGES;
		}

		// Both list loaders share the activity's bitmap memory cache and the static executor.
		BitmapMemoryCache cache = ((MainTabbedActivity) getActivity()).getServices().getBitmapMemoryCache();
		imageLoader = new ListImageLoader(bitmapCache, fontImageSize, 
				cache, EXECUTOR);
		
		styleLoader = new FilterImageRenderer(getActivity().getApplicationContext(), bitmapCache, 
				cache, EXECUTOR);
		
		// Renders font samples for the text "Ag" unless a task already exists. Its completion goes
		// to onInitCompleted, which clears initTask and refreshes the styles tab.
		if (!isInitLoading()) {
			initTask = new FontRenderTask(this, bitmapCache, fontImageSize, "Ag");
			initTask.executeOnExecutor(EXECUTOR, new Void[0]);
		}

		// Stock images restored from saved state, so a rotation does not lose those already
		// received; otherwise the list starts empty.
		stockImages = null;
		if (savedInstanceState != null) {
			stockImages = savedInstanceState.getParcelableArrayList(STOCK_IMAGES_KEY);
		}
		if (stockImages == null) {
			stockImages = new ArrayList<StockImageDesc>();
		}
		// Fetches stock images only when no fetch is running. The refreshImages call that follows
		// only sets listPending, because the fragment is not resumed during onCreate; onResume
		// then builds the list.
		if (!hasImagesRequest()) {
			imagesRequest = ((MainTabbedActivity) getActivity()).getServices().getStockImageCache()
					.fetchImages(new StockImagesCallback(this));
			refreshImages();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.lyricart_composer, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// create a request to load the lyric of the song
		if (lyricRequest == null && editedArt.getLyric() == null) {
			// Starts only when no request is running and editedArt has no lyric yet. The request
			// goes to the lyric cache with the user's default language code.
			LyricLoadCallback loadCallback = new LyricLoadCallback(this);
			ContextSong song = editedArt.getSong();
			// The request uses a plain Song that carries only artist, album and title from the
			// context song.
			Song cleanSong = new Song();
			cleanSong.artist = song.getArtist();
			cleanSong.album = song.getAlbum();
			cleanSong.title = song.getTitle();
			lyricRequest =
					((MainTabbedActivity) getActivity()).getServices().getLyricCache()
							.getLyrics(cleanSong, getPreferenceTools().getDefaultLanguageCode(), loadCallback);
		}

		// initialize panes
		ViewUtils.setClickListener(findView(IdRes.btn_nav_img), new ImagesTabClickListener(this));
		// Each tab button and the done and plus buttons get a listener bound to this fragment.
		ViewUtils.setClickListener(findView(IdRes.btn_nav_lyrics), new LyricsTabClickListener(this));
		ViewUtils.setClickListener(findView(IdRes.btn_nav_styles), new StylesTabClickListener(this));
		ViewUtils.setClickListener(findView(IdRes.btn_nav_done), new ComposerActionClickListener(this));
		ViewUtils.setClickListener(findView(IdRes.btn_plus), new ComposerClickListener(this));

		View songUi = findView(IdRes.lyricart_composer_song);
		AlbumArtView songArtView = (AlbumArtView) songUi.findViewById(IdRes.lyricart_composer_song_art);
		ContextSong song = editedArt.getSong();
		Song cleanSong = new Song();
		cleanSong.artist = song.getArtist();
		cleanSong.album = song.getAlbum();
		cleanSong.title = song.getTitle();
		songArtView.setSong(cleanSong);

		// The song's title goes into the title view. An empty title or artist falls back to the
		// "unknown" string.
		String albumName = song.getTitle();
		if (TextUtils.isEmpty(albumName)) {
			albumName = getString(StringResources.unknown);
		}
		TextView albumView = (TextView) songUi.findViewById(IdRes.lyricart_composer_song_title);
		albumView.setText(albumName);
		String artistName = song.getArtist();
		if (TextUtils.isEmpty(artistName)) {
			artistName = getString(StringResources.unknown);
		}
		TextView artistView = (TextView) songUi.findViewById(IdRes.lyricart_composer_song_artist);
		artistView.setText(artistName);

		// image list
		ParquetView list = getParquetView();
		// The parquet view gets an image provider and a click listener for stock images.
		list.setProvider(new ImageSearchListener(this));
		list.setOnItemClickedListener(new StockImageSelectListener(this));

		// allow tab panes manage their own visibility.
		updateTabs();

		// composer is now ready to process events
		getComposerView().setOwner(new ComposerPanelListener(this));

		// composer/editview
		ComposerView diptych = getComposerView();
		Settings settings = editedArt.getSettings();
		// start with no lines.
		diptych.clearLines();
		// copy lines from lyricart
		diptych.addLines(editedArt.getArtTexts());
		// force text size to user choice
		diptych.setTextSize(settings.getFontSize());
		// force color to previous user choice
		int textColor = settings.getColor();
		ColorInfo.findByTextColor(textColor);
		diptych.setTextColors(textColor, ColorInfo.accentColor(), ColorInfo.shadowColor());
		diptych.setImageBrightness(settings.getSpacing());
		diptych.setImageScale(editedArt.getImageScale());

		// The fragment is not resumed yet, so this only sets needsRefresh. onResume then runs the
		// actual preview load.
		refreshPreview();
	}

	@Override
	public void onResume() {
		super.onResume();

		// load the instructions image unless it is already shown
		if (!(instructionsTask != null) && (!isResumed() || getComposerView().getInstructionsImage() == null)) {
			instructionsTask = new ImageLoadTask(this, bitmapCache, screenSize);
			instructionsTask.executeOnExecutor(EXECUTOR, new Void[0]);
		}
		// may turn "done" on/off
		updateButtons();
		// Runs a preview refresh that was deferred while the fragment was paused or busy loading.
		if (needsRefresh) {
			refreshPreview();
		}
		// Called on every resume. It returns at once while a song image request or save is already
		// in progress.
		loadSongImage(false);
		// Builds the image list that refreshImages skipped while the fragment was not resumed.
		if (listPending) {
			refreshImages();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// changes are made only to main image object so that if user rotates - changes are not lost
		outState.putParcelable(ART_KEY, editedArt);

		// Saved so the stock images already fetched are restored without a new request.
		outState.putParcelableArrayList(STOCK_IMAGES_KEY, stockImages);

		// save current tab so that we return to same place
		outState.putInt(TAB_KEY, currentTab != null ? currentTab.ordinal() : 0);
		// A tab whose adapter was built saves the adapter's current state. A tab never built in
		// this instance writes back the state it was restored with, so nothing is lost across
		// repeated rotations.
		for (TabState state : tabStates.values()) {
			String key = TAB_DESC_KEY + state.tab.ordinal();
			outState.putParcelable(key + ".adapter", state.adapter != null ? state.adapter.saveState() : state.savedState);
			outState.putParcelable(key + ".view", state.scrollState);
		}
	}

	@Override
	public void onDestroyView() {
		// Stops all view-bound work first, then records the current tab's scroll position while
		// the list view still exists.
		cancelTasks();
		if (currentTab != null) {
			if (getListView() != null) {
				tabStates.get(currentTab).scrollState = getListScrollState();
			}
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Besides the view-bound tasks, this detaches the font task and cancels the stock image
		// fetch. Both were started in onCreate and survive view recreation.
		cancelTasks();
		if (initTask != null) {
			initTask.detach();
			initTask = null;
		}
		if (imagesRequest != null) {
			imagesRequest.cancel();
			imagesRequest = null;
		}
		super.onDestroy();
	}

	/**
	 * Stops parquet loads, producing and preloading, then the lyric request, the song image save
	 * and request, the instructions task and both list loaders. Each cancelled field is set to
	 * null, so the matching is…/has… checks report idle afterwards.
	 */
	private void cancelTasks() {
		cancelParquetLoads();
		cancelProducing();
		cancelPreload();
		if (lyricRequest != null) {
			lyricRequest.cancel();
			lyricRequest = null;
		}
		if (saveImageTask != null) {
			saveImageTask.detach();
			saveImageTask = null;
		}
		if (songImageRequest != null) {
			songImageRequest.cancel();
			songImageRequest = null;
		}
		if (instructionsTask != null) {
			instructionsTask.cancel(true);
			instructionsTask.release();
			instructionsTask = null;
		}

		if (imageLoader != null) {
			imageLoader.cancelAll();
		}

		if (styleLoader != null) {
			styleLoader.cancel();
		}
	}

	@Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        new StringBuilder("LyricArtComposer::onListItemClick: pos=").append(position).append(" id=").append(id).append(" tab=").append(currentTab);
        // Only the lyrics tab reacts. A lyric line with non-empty text is appended to the
        // composer, then the done button is re-evaluated.
        if (currentTab == LyricArtComposer.Tab.LYRICS) {
            Object line = getListAdapter().getItem(position);
            if (!(line instanceof LyricLine)) {
                new StringBuilder("LyricArtComposer::onListItemClick: not a lyric line: pos=").append(position).append(" id=").append(id).append(" tab=").append(currentTab);
            } else {
            	String content = ((LyricLine) line).getText();
            	if (TextUtils.isEmpty(content)) {
                    new StringBuilder("LyricArtComposer::onListItemClick: no text: pos=").append(position).append(" id=").append(id).append(" tab=").append(currentTab);
            	} else {
                	getComposerView().addLine(content);
                	updateButtons();
            	}
            }
        }
    }

	/**
	 * Handles going back: cancels producing, leaves the screen, or asks whether to keep the changes.
	 * 
	 * @return always true
	 */
	@Override
	public final boolean isReady() {
		// Back handling. While producing, back only cancels producing. With nothing to save, or no
		// difference from the original, the screen finishes at once. Otherwise the exit dialog
		// asks under request code 2.
		boolean shouldFinish;
		if (isProducing()) {
			// if in saving mode, simply cancel.
			cancelProducing();
			shouldFinish = false;
		} else if (!canSave()) {
			// nothing to save. we can exit
			shouldFinish = true;
		} else if (!differsFromOriginal()) {
			// nothing done. no sense to show msg - we can exit.
			shouldFinish = true;
		} else {
			// changes are made: ask the user
			DialogExit exitDialog = new DialogExit();
			// The dialog's answer arrives in onResult with requestCode 2.
			getPager().showFragmentWithTarget(exitDialog, this, 2);
			shouldFinish = false;
		}
		if (shouldFinish) {
			finishWithResult();
		}
		// Always true, because every branch above handles back itself.
		return true;
	}

	// consumes the search key
	@Override
	public final boolean dispatchKey(int keyCode, KeyEvent event) {
		// Consumes the search key and lets every other key through.
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}

	@Override
	public final void onResult(int requestCode, int responseCode, Bundle result) {
		new StringBuilder("LyricArtComposer::onFragmentResult: req[").append(requestCode).append("] code=").append(responseCode);
		// Request codes: 2 is the exit dialog (from isReady), 1 is the image chooser and 3 is the
		// custom text dialog (both from onAddClicked).
		if (requestCode == 2) {
			// exit dialog
			if (responseCode == Activity.RESULT_OK) {
				// Keep means commitEdits, which may start producing and finish later. Any other OK
				// answer finishes without saving. A non-OK answer keeps the user editing.
				if (result != null && DialogExit.readKeepFlag(result)) {
					// user wants to save when going out
					commitEdits();
				} else {
					finishWithResult();
				}
			} else {
				// user is staying for more edits. pass
			}
		} else if (requestCode == 1) {
			if (responseCode == Activity.RESULT_OK && result != null) {
				// An empty URI from the image chooser is ignored.
				String uri = DialogGetImage.getUriArgument(result);
				if (!TextUtils.isEmpty(uri)) {
					new StringBuilder("LyricArtComposer::onFragmentResult: image selection: uri[").append(uri).append("]");
					startPreparing(uri);
				}
			}
		} else if (requestCode == 3) {
			if (responseCode == Activity.RESULT_OK && result != null) {
				String text = DialogGetText.getResultText(result);
				if (!TextUtils.isEmpty(text)) {
					// The typed text becomes a new composer line, the same way a tapped lyric line
					// does.
					getComposerView().addLine(text);
					updateButtons();
				}
			}
		}
	}

	/**
	 * Assuming user is done making changes, produce the result
	 */
	final void commitEdits() {

		// are there any lines?
		if (!canSave()) {
			// With no content, nothing happens and the screen stays open.
			return;
		}

		// no changes?
		if (!differsFromOriginal()) {
			// Unchanged art returns right away instead of producing a new file.
			finishWithResult();
			return;
		}

		// May only set savePending if the preview is still loading. Analytics are sent either way.
		startProducing();

		// send analytics tags
		getAnalytics().trackEvent("Lyric Art", "Font Chosen", editedArt.getSettings().getFont().name(), 0L);
		getAnalytics().trackEvent("Lyric Art", "Image Chosen", editedArt.getArtUri(), 0L);
		getAnalytics().trackEvent("Lyric Art", "Line Count", "", editedArt.getArtTexts().size());
		getAnalytics().trackEvent("Lyric Art", "Color Count", String.valueOf(editedArt.getSettings().getColor()), 0L);
	}

	/**
	 * Cancels the remote source request and the preview task. If either was running, a refresh is
	 * marked as needed, because the preview is now incomplete.
	 */
	private void cancelPreload() {
		boolean dirty = false;
		if (preloadRequest != null) {
			preloadRequest.cancel();
			preloadRequest = null;
			dirty = true;
		}
		if (preloadTask != null) {
			preloadTask.release();
			preloadTask.cancel(true);
			preloadTask = null;
			dirty = true;
		}
		if (dirty) {
			needsRefresh = true;
			updateButtons();
		}
	}

	/**
	 * True while the source image is being fetched or the preview task runs. Both refreshPreview
	 * and startProducing wait on it.
	 */
	final boolean isLoading() {
		return preloadTask != null || preloadRequest != null;
	}

	/**
	 * Reload image from the provider
	 */
	final void refreshPreview() {
		// Defers by setting needsRefresh while loading or not resumed. onResume or
		// onPreloadingCompleted picks that flag up later.
		if (isLoading()) {
			needsRefresh = true;
		} else if (!isResumed()) {
			needsRefresh = true;
		} else {
			bitmapCache.setLyricArt(editedArt);
			String uri = bitmapCache.getLyricArt().getArtUri();
			boolean okToProceed = true;

			// a remote image that is not loaded yet has to be fetched first
			if (!bitmapCache.isLocalUri(uri) && bitmapCache.getSourceImage() == null) {
				// first check if it is in memory
				RemoteImageLoader loader = ((MainTabbedActivity) getActivity()).getServices().getRemoteImageLoader();
				LyricArtComposer.RemoteImageRequest request =
						new LyricArtComposer.RemoteImageRequest(this, uri, LyricArtComposer.RemoteImageRequest.Target.PRELOAD, bitmapCache
								.createDecodeOptions(false));
				// decode returns a bitmap at once when one is available. Otherwise the request is
				// kept in preloadRequest, and its PRELOAD callback later calls
				// onGettingPreloadingImageCompleted, which starts the PreloadTask.
				Bitmap bitmap = loader.decode(request.getImageRequest());
				if (bitmap != null) {
					bitmapCache.setSource(bitmap);
				} else {
					okToProceed = false;
					preloadRequest = request;
				}
			}

			// Local images, or a source already in the engine, go straight to the preview task.
			if (okToProceed) {
				// go right ahead and generate preview with what we have
				preloadTask = new PreloadTask(this, bitmapCache, fontImageSize);
				preloadTask.executeOnExecutor(EXECUTOR, new Void[0]);
			}

			// whatever we have so far, assume no more refresh is necessary
			needsRefresh = false;
			// some buttons may have to be updated
			updateButtons();
		}
	}

	/**
	 * Switches the art to a new image URI. The same URI is reloaded only when nothing is loading
	 * and no source image exists, for example after a failed load. Nothing changes while
	 * producing.
	 */
	final void startPreparing(String uri) {
		new StringBuilder("LyricArtComposer::startPreparing: uri[").append(uri).append("]");
		// unless user is asking to reopen image already chosen. Modify source image.
		if (!TextUtils.isEmpty(uri)) {
			if ((!TextUtils.equals(editedArt.getArtUri(), uri) || (!isLoading() && bitmapCache.getSourceImage() == null))
					&& !isProducing()) {
				cancelPreload();
				// Reset comes before setArtUri, so settings from the previous image do not carry
				// over.
				editedArt.reset();
				editedArt.setArtUri(uri);
				refreshPreview();
			}
		}
		updateButtons();
	}

	// forcefully stops image conversion.
	private void cancelProducing() {
		// Clears savePending too, so a produce waiting on preload does not start later from
		// onPreloadingCompleted.
		savePending = false;
		if (producingTask != null) {
			producingTask.release();
			producingTask = null;
			updateButtons();
		}
	}

	/**
	 * Counts a deferred save as producing, so back handling and onAddClicked treat it the same.
	 */
	final boolean isProducing() {
		return producingTask != null || savePending;
	}

	/**
	 * Start image conversion. At this point, callback from dialog has already filled in text
	 */
	final void startProducing() {
		// Needs no produce in flight and saveable content. While loading, it only sets
		// savePending, and onPreloadingCompleted calls this again once preloadTask is cleared.
		if (producingTask == null && canSave()) {
			// starts computation to convert bitmap
			if (isLoading()) {
				savePending = true;
			} else {
				savePending = false;
				ComposerView diptych = getComposerView();

				// copy latest bits into editedArt so that they are saved and associated correctly
				editedArt.setArtTexts(diptych.getArtTexts());
				// The crop origin and filter params are taken from the view, because the user
				// edits them there and editedArt does not follow along.
				editedArt.setOffset(diptych.getCropOrigin());
				editedArt.getFilter().setParams(diptych.getFilterParams());
				bitmapCache.setLyricArt(editedArt);

				producingTask = new TitleImageTask(this, bitmapCache);
				producingTask.executeOnExecutor(EXECUTOR, new Void[0]);
			}
		}
		updateButtons();
	}

	/**
	 * True while the font render task started in onCreate is running.
	 */
	private boolean isInitLoading() {
		return initTask != null;
	}

	/**
	 * True while a song image request or its save is in flight.
	 */
	private boolean isSongImageBusy() {
		return saveImageTask != null || songImageRequest != null;
	}

	/**
	 * Pre-populates the images with the artist or album image of the song.
	 */
	private void loadSongImage(boolean forArtist) {
		// Walks a chain. With an artist and no image yet, it fetches the artist image; its result
		// is saved into editedArt's image, then this runs again with forArtist true. That run
		// fetches the album image into the overlay. If the artist fetch returns nothing, the chain
		// goes straight to the album. Once an overlay already exists, only the image list is
		// refreshed.
		if (!isSongImageBusy() && isResumed()) {
			// make sure there's a reason to go tho this effort
			ContextSong song = editedArt.getSong();
			if (!ContextSong.isEmpty(song)) {
				if (forArtist || editedArt.getImage() != null || TextUtils.isEmpty(song.getArtist())) {
					if (editedArt.getOverlayImage() == null) {
						// A bitmap that decodes at once skips the network callback and goes
						// straight to saving as the overlay (forArtist false). Otherwise
						// songImageRequest stays set until onGettingSongImageCompleted.
						songImageRequest = new LyricArtComposer.RemoteImageRequest(this, song);
						Bitmap bitmap =
								((MainTabbedActivity) getActivity()).getServices().getBitmapDecoder()
										.decode(songImageRequest.getImageRequest());
						if (bitmap != null) {
							songImageRequest = null;
							saveImageTask = new SaveSongImageTask(this, bitmapCache, bitmap, false);
							saveImageTask.executeOnExecutor(EXECUTOR, new Void[0]);
						}
					} else {
						if (!forArtist) {
							refreshImages();
						}
					}
				} else {
					// The artist request is built from song.getArtist().
					songImageRequest = new LyricArtComposer.RemoteImageRequest(this, song.getArtist());
					// An immediately decoded artist bitmap is saved as the image (forArtist true).
					Bitmap bitmap = ((MainTabbedActivity) getActivity()).getServices().getBitmapDecoder()
							.decode(songImageRequest.getImageRequest());
					if (bitmap != null) {
						songImageRequest = null;
						saveImageTask = new SaveSongImageTask(this, bitmapCache, bitmap, true);
						saveImageTask.executeOnExecutor(EXECUTOR, new Void[0]);
					}
				}
			}
		}
	}

	final ParquetView getParquetView() {
		// Finds the parquet view by id in the fragment's view, so it can only be used while the
		// view exists.
		return (ParquetView) findView(IdRes.lyricart_composer_parquet);
	}

	/**
	 * Cancels the pending parquet download and any running parquet processing task.
	 */
	final void cancelParquetLoads() {
		if (parquetImageRequest != null) {
			parquetImageRequest.cancel();
			parquetImageRequest = null;
		}
		if (parquetImageTask != null) {
			parquetImageTask.cancel(true);
			parquetImageTask.release();
			parquetImageTask = null;
		}
	}

	/**
	 * True if stock images are being requested.
	 */
	private boolean hasImagesRequest() {
		return imagesRequest != null;
	}

	final void updateTabs() {
		// Applies currentTab to the shared list and panes. It is called from onActivityCreated and
		// from showTab.
		TabState state = tabStates.get(currentTab);

		// make panes visible/vanish.
		boolean showList = currentTab == LyricArtComposer.Tab.IMAGES || currentTab == LyricArtComposer.Tab.LYRICS;
		boolean showSong = currentTab == LyricArtComposer.Tab.LYRICS;
		boolean showInterList = currentTab != LyricArtComposer.Tab.IMAGES;

		Drawable divider = null;
		if (showInterList) {
			divider = getResources().getDrawable(Drawable2.lyricart_icon_right_panel_divider);
		}
		getListView().setDivider(divider);

		// either refresh or attempt to refresh view.
		SavedStateAdapter adapter = (SavedStateAdapter) getListAdapter();
		// A tab's list is rebuilt when the list shows a different adapter than the tab owns. The
		// images tab is always refreshed, because its content lives in the parquet view and not in
		// a list adapter.
		if (adapter == null || adapter != state.adapter) {
			switch (state.tab) {
				case IMAGES:
					refreshImages();
					break;
				case LYRICS:
					refreshLyrics(false);
					break;
				case STYLES:
					refreshStyles();
					break;
			}
		} else if (currentTab == LyricArtComposer.Tab.IMAGES) {
			refreshImages();
		}
		// The parquet scroll area is shown only on the images tab. The song header is shown only
		// on the lyrics tab. The plus button appears on images and lyrics with a matching label.
		findView(IdRes.lyricart_composet_parquet_scroll).setVisibility(
				currentTab == LyricArtComposer.Tab.IMAGES ? View.VISIBLE : View.GONE);
		// Restores the scroll position saved for this tab by showTab or onDestroyView.
		setListScrollState(state.scrollState);

		findView(IdRes.lyricart_composer_song).setVisibility(showSong ? View.VISIBLE : View.GONE);

		findView(IdRes.btn_plus).setVisibility(showList ? View.VISIBLE : View.GONE);
		TextView t = (TextView) findView(IdRes.btn_plus_text);
		if (currentTab == LyricArtComposer.Tab.IMAGES) {
			t.setText(StringResources.add_a_photo);
		} else {
			t.setText(StringResources.add_custom_text);
		}
		// figure out which tab is to be selected
		for (TabState tabState : tabStates.values()) {
			View selector = findView(tabState.position);
			selector.setSelected(tabState.tab == currentTab);
		}
	}

	/**
	 * Builds the parquet items from the art's own image descs, the artist image, the album overlay
	 * and each stock thumbnail. It defers through listPending when the fragment is not resumed.
	 */
	final void refreshImages() {

		boolean progress = true;

		if (!isResumed()) {
			// refreshed once the fragment is resumed
			listPending = true;
		} else {
			listPending = false;

			ArrayList<ImageDesc> uris = new ArrayList<ImageDesc>();

			// Null entries, such as a missing artist image or overlay, are added here and dropped
			// in the loop below.
			uris.addAll(editedArt.getImageDescs());
			uris.add(editedArt.getImage());
			uris.add(editedArt.getOverlayImage());
			for (StockImageDesc src : stockImages) {
				uris.add(src.getThumbnail());
			}

			ArrayList<ImageDesc> result = new ArrayList<ImageDesc>(uris.size());
			// Each item is a fresh ImageDesc holding only the URI and a size bounded by
			// listImageSize, so the art's own descs are never changed.
			for (ImageDesc desc : uris) {
				if (desc != null) {
					ImageDesc copy = new ImageDesc();
					copy.setUri(desc.getUri());
					// scale images to match requested view
					bitmapCache.computeBoundedSize(desc.getSize(), listImageSize, copy.getSize(), null);
					result.add(copy);
				}
			}

			ParquetView parquet = getParquetView();
			parquet.setItems(result);

			if (currentTab == LyricArtComposer.Tab.IMAGES) {
				String message = null;
				// An empty result shows the "no images" message only when no stock fetch and no
				// song image work remain. Until then, the progress spinner stays up.
				if (result.isEmpty()) {
					if (!hasImagesRequest() && !isSongImageBusy()) {
						message = getString(StringResources.lyricart_noimages);
						progress = false;
					}
				} else {
					progress = false;
				}
				// On the images tab the list adapter is removed, because the parquet view shows
				// the images.
				if ((SavedStateAdapter) getListAdapter() != null) {
					setListAdapter((ListAdapter) null);
				}
				setEmptyText(message);
				setListProgress(progress);
			}
		}
	}

	/**
	 * Shows the lyric lines of the song, or why there are none.
	 */
	private void refreshLyrics(boolean byUser) {

		// Does nothing unless resumed and on the lyrics tab. byUser forces a new adapter, and
		// onLoadingLyricCompleted passes true so freshly loaded lines replace any old adapter.
		if (!isResumed() || currentTab != LyricArtComposer.Tab.LYRICS) {
			return;
		}

		String message = null;
		boolean progress = false;
		TabState state = tabStates.get(LyricArtComposer.Tab.LYRICS);
		Lyric lyric = editedArt.getLyric();
		// No lyric means either still loading (spinner) or a failed request (error message).
		if (lyric == null) {
			if (lyricRequest != null) {
				progress = true;
			} else {
				message = getString(StringResources.user_communications_error2);
			}
			state.adapter = null;
		} else if (lyric.getLines().size() <= 0) {
			// A lyric with no lines and a non-zero position is reported as blocked; position zero
			// means not found.
			if (lyric.getPosition() != 0) {
				message = getString(StringResources.lyricart_lyrics_blocked);
			} else {
				message = getString(StringResources.lyricart_lyrics_not_found);
			}
			state.adapter = null;
		} else {
			// we have lyric.
			if (state.adapter == null || byUser) {
				// The adapter is built once per tab state and reused on later tab switches unless
				// byUser is set.
				LayoutInflater inflater = getLayoutInflater(null);
				ArrayList<LyricLine> lines = lyric.getLines();
				Parcelable pp = state.savedState;
				state.adapter = new LyricLineAdapter(inflater, lines);
			}
		}

		// The list adapter is swapped only when it differs, so the list is not reset on repeated
		// refreshes.
		if ((SavedStateAdapter) getListAdapter() != state.adapter) {
			setListAdapter(state.adapter);
		}
		setEmptyText(message);
		setListProgress(progress);
	}

	final void refreshStyles() {

		// Shows progress until the font render task finishes. onInitCompleted then calls this
		// again to build the adapter once, with the tab's saved state.
		if (!isResumed() || currentTab != LyricArtComposer.Tab.STYLES) {
			return;
		}

		boolean progress = false;
		TabState state = tabStates.get(LyricArtComposer.Tab.STYLES);
		if (isInitLoading()) {
			progress = true;
		} else {
			if (state.adapter == null) {
				state.adapter =
						new AdapterStyles(editedArt, new ComposerStyleListener(this), getLayoutInflater(null),
								state.savedState, ((MainTabbedActivity) getActivity()).isFeatureEnabled());
			}
		}

		if ((SavedStateAdapter) getListAdapter() != state.adapter) {
			setListAdapter(state.adapter);
		}
		setListProgress(progress);
	}

	/**
	 * Refreshes the styles list when it is shown.
	 */
	final void notifyStylesChanged() {
		// Asks the styles adapter to redraw after a preview or produce finishes, but only while
		// that tab is visible.
		if (isResumed() && currentTab == LyricArtComposer.Tab.STYLES) {
			TabState state = tabStates.get(LyricArtComposer.Tab.STYLES);
			if (state.adapter != null) {
				state.adapter.refresh();
			}
		}
	}

	private void setEmptyText(String message) {
		// The message is hidden when null or empty, so passing null clears it.
		View parent = getListView().getEmptyView();
		if (parent != null) {
			TextView text = (TextView) parent.findViewById(IdRes.empty_text);
			text.setText(message);
			text.setVisibility(!TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
		}
	}

	private void setListProgress(boolean show) {
		View progress = findView(IdRes.lyricart_list_progress);
		progress.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	final void updateButtons() {
		// Does nothing while paused; onResume calls it again. The blocking spinner shows while
		// producing. Otherwise the preview spinner shows when the composer reports isDrawReady, or
		// while a new source bitmap is still being fetched for a non-empty URI.
		if (!isResumed()) {
			return;
		}
		boolean showBlocking = false;
		boolean showPreview = false;
		if (isProducing()) {
			showBlocking = true;
		} else {
			ComposerView diptych = getComposerView();
			if (diptych.isDrawReady()) {
				showPreview = true;
			} else if (isLoading() && !TextUtils.isEmpty(editedArt.getArtUri()) && bitmapCache.getSourceImage() == null) {
				// preview means we are still going to kick in a new bitmap.
				showPreview = true;
			}
		}
		// Done is enabled only with no spinner showing and saveable content.
		boolean canFinish = !showBlocking && !showPreview && canSave();

		findView(IdRes.lyricart_blocking_progress).setVisibility(showBlocking ? View.VISIBLE : View.GONE);
		findView(IdRes.lyricart_preview_progress).setVisibility(showPreview ? View.VISIBLE : View.GONE);

		View next = findView(IdRes.btn_nav_done);
		next.setEnabled(canFinish);
	}

	final ComposerView getComposerView() {
		return (ComposerView) findView(IdRes.lyricart_composer_view);
	}

	/**
	 * If user attempts to finish/exit, we have to check if any changes have actually been made. Otherwise when user does nothing we still wind up generating
	 * file that will show as changed
	 */
	private boolean differsFromOriginal() {
		// Reports unchanged only when the art matches the original, the composer's lines, crop
		// origin and filter params all match, and the original already has a temp file. Art
		// without a produced file therefore always counts as changed.
		boolean isChanged = true;
		if (editedArt.isSameAs(originalArt)) {
			ComposerView view = getComposerView();
			if ((view.getArtTexts().equals(originalArt.getArtTexts())) && view.getCropOrigin().equals(originalArt.getOffset())
					&& (AndroidUtils.objectsEqual(editedArt.getFilter().getParams(), (view
							.getFilterParams()))) && !TextUtils.isEmpty(originalArt.getTempPath())) {
				isChanged = false;
			}
		}
		return isChanged;
	}

	private boolean canSave() {
		// Delegates to editedArt with the composer's current line count, so lines added in the
		// view but not yet copied still count.
		return editedArt.hasContent(getComposerView().getLineCount());
	}

	/**
	 * Send result back to the caller.
	 */
	private void finishWithResult() {

		// clear scratch file that we have
		if (!TextUtils.equals(originalArt.getTempPath(), editedArt.getTempPath())) {
			// A temp file different from the original's was produced in this session and would be
			// orphaned, so it is deleted.
			editedArt.deleteTempFile();
		}

		// Sends a result only when the lyric, the artist image, the album overlay or the image
		// descs changed. Otherwise the caller gets no result at all.
		boolean changed =
				!Lyric.areEqual(originalArt.getLyric(), editedArt.getLyric())
						|| !ImageDesc.isSameImage(originalArt.getImage(), editedArt.getImage())
						|| !ImageDesc.isSameImage(originalArt.getOverlayImage(), editedArt.getOverlayImage())
						|| !originalArt.getImageDescs().equals(editedArt.getImageDescs());
		if (changed) {
			// The result starts from originalArt and takes over only those four fields, so text
			// and style edits are not returned on this path.
			LyricArt bundleArt = new LyricArt();
			// copy state that was designed for art
			bundleArt.copyFrom(originalArt);
			bundleArt.setImage(editedArt.getImage());
			bundleArt.setOverlayImage(editedArt.getOverlayImage());
			bundleArt.setLyric(editedArt.getLyric());
			bundleArt.setImageDescs(editedArt.getImageDescs());
			Bundle data = new Bundle();
			data.putParcelable(ART_KEY, bundleArt);
			sendResult(Activity.RESULT_OK, data);
		}

		// Leaves the screen whether or not a result was sent.
		unregisterFromPager();
	}

	/**
	 * Handles the remote source fetch, whose bitmap may be null. Clearing preloadRequest first
	 * matters, because isLoading reads it and the new PreloadTask then keeps the screen in loading
	 * state.
	 */
	final void onGettingPreloadingImageCompleted(Bitmap bitmap) {
		new StringBuilder("LyricArtComposer::onGettingPreloadingImageCompleted: uri[").append(
				bitmapCache.getLyricArt().getArtUri()).append("] has.i=").append(bitmap != null);
		preloadRequest = null;
		bitmapCache.setSource(bitmap);
		preloadTask = new PreloadTask(this, bitmapCache, fontImageSize);
		preloadTask.executeOnExecutor(EXECUTOR, new Void[0]);
	}

	/**
	 * A fetched bitmap is saved. A missing artist image falls back to the album request. A missing
	 * album image ends the chain, so the list is refreshed to drop its spinner.
	 */
	final void onGettingSongImageCompleted(Bitmap bitmap, boolean forArtist) {
		new StringBuilder("LyricArtComposer::onGettingSongImageCompleted: has.i=").append(bitmap != null).append(" forart=")
				.append(forArtist);
		songImageRequest = null;
		if (bitmap != null) {
			new StringBuilder("LyricArtComposer::onGettingSongImageCompleted: got ").append(forArtist ? "artist" : "album")
					.append(" image from network. will save it");
			saveImageTask = new SaveSongImageTask(this, bitmapCache, bitmap, forArtist);
			saveImageTask.executeOnExecutor(EXECUTOR, new Void[0]);
		} else if (forArtist) {
			// no artist image: try the album image
			loadSongImage(true);
		} else {
			// nothing more is coming. show what we have
			refreshImages();
		}
	}

	/**
	 * Stores the lyric, which may be null, in editedArt, so finishWithResult can detect a change,
	 * then rebuilds the lyric list.
	 */
	final void onLoadingLyricCompleted(Lyric lyric) {
		new StringBuilder("LyricArtComposer::onLoadingLyricCompleted: succeeded=").append(lyric != null)
				.append(" has.l=").append(lyric != null && lyric.getLines().size() > 0);
		editedArt.setLyric(lyric);
		refreshLyrics(true);
	}

	/**
	 * Switching while paused only records the new tab; views are updated only when resumed. The
	 * previous tab's scroll position is saved before the list switches.
	 */
	final void showTab(LyricArtComposer.Tab tab) {
		new StringBuilder("LyricArtComposer::showTab: new=").append(tab).append(" cur=").append(currentTab);
		if (currentTab != tab) {
			LyricArtComposer.Tab previousTab = currentTab;
			currentTab = tab;
			if (isResumed()) {
				if (previousTab != null) {
					tabStates.get(previousTab).scrollState = getListScrollState();
				}
				updateTabs();
			}
		}
	}

	/**
	 * A failed download still notifies the parquet view with null size and bitmap. A successful
	 * one is processed to listImageSize by StyledImageTask, which reports to
	 * onGettingParquetInfoCompleted.
	 */
	final void onGettingParquetImageCompleted(String uri, Bitmap bitmap) {
		new StringBuilder("LyricArtComposer::onGettingParquetImageCompleted: uri[").append(uri).append(" has.img=")
				.append(bitmap != null);
		parquetImageRequest = null;
		if (bitmap == null) {
			getParquetView().onImageInfo(uri, null, null);
		} else {
			parquetImageTask = new StyledImageTask(this, bitmapCache, uri, false, listImageSize, bitmap);
			parquetImageTask.executeOnExecutor(EXECUTOR, new Void[0]);
		}
	}

	final void onGettingParquetInfoCompleted(String uri, Point size, Bitmap bitmap) {
		new StringBuilder("LyricArtComposer::onGettingParquetInfoCompleted: uri[").append(uri).append(" sz=")
				.append(size).append(" has.img=").append(bitmap != null);
		parquetImageTask = null;
		getParquetView().onImageInfo(uri, size, bitmap);
	}

	/**
	 * A saved desc becomes the image for the artist and the overlay for the album. The artist path
	 * then continues the chain with the album; the album path ends it by refreshing the list.
	 */
	final void onSavingSongImageCompleted(boolean succeeded, ImageDesc desc, boolean forArtist) {
		new StringBuilder("LyricArtComposer::onSavingSongImageCompleted: succ=").append(succeeded).append(" desc[").append(desc)
				.append("] art=").append(forArtist);
		saveImageTask = null;
		if (desc != null) {
			if (forArtist) {
				editedArt.setImage(desc);
			} else {
				editedArt.setOverlayImage(desc);
			}
		}
		if (forArtist) {
			loadSongImage(true);
		} else {
			refreshImages();
		}
	}

	/**
	 * Failure rebuilds the preview. Success deletes both old temp files, keeps the new path, then
	 * either returns editedArt as the result or moves to posting. With gotoPost set and an empty
	 * song, the screen stays open.
	 */
	final void onProducingResultCompleted(boolean succeeded, String path) {
		new StringBuilder("LyricArtComposer::onProducingResultCompleted: succ=").append(succeeded).append(" path[").append(path)
				.append("]");
		producingTask = null;
		updateButtons();
		notifyStylesChanged();
		if (!succeeded) {
			refreshPreview();
		} else {
			originalArt.deleteTempFile();
			editedArt.deleteTempFile();
			editedArt.setTempPath(path);
			if (!gotoPost) {
				Bundle data = new Bundle();
				data.putParcelable(ART_KEY, editedArt);
				sendResult(Activity.RESULT_OK, data);
				unregisterFromPager();
			} else if (!ContextSong.isEmpty(editedArt.getSong())) {
				PostFragment fragment = new PostFragment();
				fragment.setLyricArtArgs(editedArt);
				getPager().replaceFragment(fragment);
			}
		}
	}

	// opens the dialog that adds an image or a line of text, depending on the tab
	final void onAddClicked() {
		// Opens the image chooser (request 1) on the images tab or the text dialog (request 3) on
		// the lyrics tab, and ignores clicks while producing.
		if ((currentTab == LyricArtComposer.Tab.IMAGES || currentTab == LyricArtComposer.Tab.LYRICS) && !isProducing()) {
			switch (currentTab) {
				case IMAGES: {
					DialogGetImage imageDialog = new DialogGetImage();
					imageDialog.startWithCrop(false);
					getPager().showFragmentWithTarget(imageDialog, this, 1);
					break;
				}
				case LYRICS: {
					DialogGetText textDialog = new DialogGetText();
					textDialog.setTitleResource(StringResources.add_custom_text);
					getPager().showFragmentWithTarget(textDialog, this, 3);
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * A null bitmap leaves the composer without instructions. onResume may start the task again,
	 * because instructionsTask is cleared here.
	 */
	final void onLoadingInstructionsCompleted(Bitmap bitmap) {
		new StringBuilder("LyricArtComposer::onLoadingInstructionsCompleted: has.img=").append(bitmap != null);
		instructionsTask = null;
		if (bitmap != null) {
			getComposerView().setImageInstructions(bitmap);
		}
	}

	/**
	 * preloadTask is cleared first, so isLoading is false when the needsRefresh or savePending
	 * follow-ups run below.
	 */
	final void onPreloadingCompleted() {
		preloadTask = null;
		ComposerView view = getComposerView();
		Settings settings = editedArt.getSettings();
		view.setTypeface(bitmapCache.getTypeface(), settings.getFont().size);
		view.setTextSize(settings.getFontSize());
		Bitmap bitmap = bitmapCache.getSourceImage();
		Bitmap previous = view.getImage();
		// A new source bitmap replaces the shown one. The old bitmap is removed from the memory
		// cache before it is recycled, so no cached reference points at a recycled bitmap. The
		// scale and crop from editedArt are then applied.
		if (previous != bitmap) {
			view.setImage(bitmapCache.getSourceImage());
			if (previous != null) {
				((MainTabbedActivity) getActivity()).getServices().getBitmapMemoryCache().removeBitmap(previous);
				previous.recycle();
			}
			view.setImageScale(editedArt.getImageScale());
			view.setImageCropOrigin(editedArt.getOffset());
			String uri = editedArt.getArtUri();
			// A newly shown image that is not among the art's descs, the stock originals, the
			// artist image or the overlay is appended to the descs with the bitmap's size. The
			// list is then refreshed so it appears.
			if (!TextUtils.isEmpty(uri) && bitmap != null) {
				// remember an image that is not listed yet
				boolean known = false;
				for (ImageDesc desc : editedArt.getImageDescs()) {
					if (uri.equals(desc.getUri())) {
						known = true;
						break;
					}
				}
				if (!known) {
					for (StockImageDesc desc : stockImages) {
						if (uri.equals(desc.getOriginal().getUri())) {
							known = true;
							break;
						}
					}
					if (!known) {
						ImageDesc image = editedArt.getImage();
						if (image == null || !uri.equals(image.getUri())) {
							ImageDesc overlay = editedArt.getOverlayImage();
							if (overlay == null || !uri.equals(overlay.getUri())) {
								ImageDesc added = new ImageDesc();
								added.setUri(uri);
								added.getSize().set(bitmap.getWidth(), bitmap.getHeight());
								editedArt.getImageDescs().add(added);
								refreshImages();
							}
						}
					}
				}
			}
		}
		// The filter is applied even when the bitmap did not change, so style changes show on the
		// existing image.
		view.setFilter(bitmapCache.getActiveFilter(), editedArt.getFilter().getParams());
		updateButtons();
		notifyStylesChanged();
		if (needsRefresh) {
			refreshPreview();
		} else if (savePending) {
			startProducing();
		}
	}

	/**
	 * Clears initTask, so isInitLoading turns false before the styles list is built.
	 */
	final void onInitCompleted() {
		initTask = null;
		refreshStyles();
	}

	final MainTabbedActivity getMainActivity() {
		return (MainTabbedActivity) getActivity();
	}

/**
 * Wraps one BitmapRequest and routes its decoded bitmap to the owner's handler for its target.
 * Artist and album requests go to the song image handler, preload to the preview, and parquet with
 * its path to the parquet handler.
 */
static final class RemoteImageRequest implements BitmapDecodeCallback {

        private LyricArtComposer owner;
        private boolean cancelled;
        private LyricArtComposer.RemoteImageRequest.Target target;
        private BitmapRequest imageRequest;
        private String parquetPath;

        /**
         * Artist requests use a large artist image URI for the given artist name.
         */
        public RemoteImageRequest(LyricArtComposer owner, String artist) {
            this.owner = owner;
            target = LyricArtComposer.RemoteImageRequest.Target.ARTIST;
            imageRequest =
                    new BitmapRequest(ImageUris.artistArtUri(artist, AvatarSize.LARGE), BitmapCache.BitmapType.ARTIST_IMAGE, 0L, this);
        }

        /**
         * Album requests are built from the song's title, artist and album, each using its OrEmpty
         * form.
         */
        public RemoteImageRequest(LyricArtComposer owner, ContextSong song) {

            this.owner = owner;
            target = LyricArtComposer.RemoteImageRequest.Target.ALBUM;

            AlbumArtRequest req =
                    new AlbumArtRequest(song.getTitleOrEmpty(), song.getArtistOrEmpty(), song.getAlbumOrEmpty(), 480, 480, null);
            imageRequest = new BitmapRequest(req.buildLibraryUri(), BitmapCache.BitmapType.URL, 0L, this);
        }

        /**
         * Used for preload and parquet images. imagePath is both the request URI and the path
         * handed back for PARQUET.
         */
        public RemoteImageRequest(LyricArtComposer owner, String imagePath, LyricArtComposer.RemoteImageRequest.Target target,
                BitmapFactory.Options opts) {
            this.owner = owner;
            this.target = target;
            this.parquetPath = imagePath;
            // cached for one day
            imageRequest =
                    new BitmapRequest(parquetPath, BitmapCache.BitmapType.LYRICART_GENERIC, 86400000L, this);
            imageRequest.setDecodeOptions(opts);
        }

        public final BitmapRequest getImageRequest() {
            return imageRequest;
        }

        /**
         * Marks the request cancelled, cancels the underlying request and drops the owner, so a
         * late callback reaches no fragment.
         */
        public final void cancel() {
            cancelled = true;
            if (imageRequest != null) {
                imageRequest.cancel();
                imageRequest = null;
            }
            owner = null;
        }

        @Override
        public final void onBitmapDecoded(BitmapRequest jobRequest, android.graphics.Bitmap bitmap) {
            // A cancelled request or one without an owner ignores late decodes, even ones that
            // complete after cancel.
            if (cancelled) {
                return;
            }
            if (owner == null || target == null) {
                return;
            }
            switch (target) {
                case ALBUM:
                case ARTIST:
                    owner.onGettingSongImageCompleted(bitmap, target == LyricArtComposer.RemoteImageRequest.Target.ARTIST);
                    break;
                case PRELOAD:
                    owner.onGettingPreloadingImageCompleted(bitmap);
                    break;
                case PARQUET:
                    owner.onGettingParquetImageCompleted(parquetPath, bitmap);
                    break;
            }
        }

public enum Target {
        ALBUM,
        ARTIST,
        PARQUET,
        PRELOAD;
    }
    }

/**
 * Order matters: ordinals are saved and restored and are also used in the per-tab bundle keys.
 */
enum Tab {
        IMAGES, LYRICS, STYLES
    }
}
