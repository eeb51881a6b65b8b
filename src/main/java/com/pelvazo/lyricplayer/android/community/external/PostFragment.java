/*
 * Runs a share-posting screen. The user picks a song (from the arguments, a media-store search
 * box, or a fallback pick), writes a comment, can attach a photo or lyric art, and chooses
 * networks. submitPost gathers the networks. shareToNetworks uploads any image first and then runs
 * PostShareTask. checkShareResult handles the server answer: it may prompt social logins, retry
 * once, show errors, post to Tumblr through postToServer, or push the result page. Child dialogs
 * start through getPager().startForResult and report back through onResult, keyed by request codes
 * 1 to 8. The song, comment, image path, lyric art, upload id and login flag are kept in the
 * saved-state Bundle across recreation.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.oauth.credentials.OAuthCredentials;
import com.pelvazo.common.tumblr.PhotoPostTask;
import com.pelvazo.common.tumblr.UserInfoResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.AlbumArtSize;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.parser.ProviderError;
import com.pelvazo.common.twapi.task.OAuthLoginTask;
import com.pelvazo.common.twapi.task.UploadImageTask;
import com.pelvazo.common.twapi.task.UploadImageTask.UploadImageFeature;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.common.dialog.LoginDialogFragment;
import com.pelvazo.lyricplayer.android.common.dialog.LoginSocialDialog;
import com.pelvazo.lyricplayer.android.common.dialog.TumblrLoginActivity;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;
import com.pelvazo.lyricplayer.android.fragments.ValueProvider;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.lyricart.ui.DialogGetImage;
import com.pelvazo.lyricplayer.android.lyricart.ui.LyricArtComposer;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.profile.AutocompleteController;
import com.pelvazo.lyricplayer.android.search.CatSearchResultsActivity;
import com.pelvazo.lyricplayer.android.sessionm.SessionMAction;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;
import com.pelvazo.lyricplayer.android.views.CurrentWordAutoCompleteTextView;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as the cursor loader callback for the media-store song search, the ReadyCheck consulted
 * through isReady before the page closes, and the ResultCallback that receives every child
 * dialog's answer in onResult.
 */
public class PostFragment extends AbsFragment
                          implements LoaderManager.LoaderCallbacks<Cursor>, ReadyCheck, ValueProvider, ResultCallback {
	
	/**
	 * These keys are prefixed with the canonical class name so they cannot clash with other Bundle
	 * entries. onSaveInstanceState writes them and onCreate reads them back; the lyric art and
	 * photo path can also arrive through the arguments.
	 */
	private final static String uploadedImageIdKey = PostFragment.class.getCanonicalName() + ".uploaded_image_id";
	private final static String lyricArtKey = PostFragment.class.getCanonicalName() + ".lyricart";
	private final static String photoPathKey = PostFragment.class.getCanonicalName() + ".photopath";
	private final static String getSongAutoKey = PostFragment.class.getCanonicalName() + ".get_song_auto";
	/**
	 * Reuses the share screen's enum ordinal as the id of the one cursor loader this fragment
	 * starts.
	 */
	final static int shareScreenLoaderId = TwAnalyticScreen.SHARE_SCREEN.ordinal();
	
	private ProgressDialog progressDialog;
	private SongServiceConnection serviceConnection;
	private String savedComment;
	/**
	 * Created with the fragment and used to defer cursor swaps and error prompts, so they run
	 * after the current callback returns.
	 */
	private Handler handler = new Handler();
	/**
	 * The running Tumblr post. It is cancelled before a new one replaces it and again in
	 * onDestroyView.
	 */
	private PhotoPostTask shareTask;
	private String photoPath;
	/**
	 * The Tumblr blog-list lookup started by submitPost. Any earlier one is cancelled before a new
	 * one starts.
	 */
	private AsyncTask<Void, Void, UserInfoResult> searchTask;
	
	// lyric art
	LyricArt lyricArt = null;
	/**
	 * Non-null while the preview bitmap is loading. updateHeaderButton counts this state as
	 * already having an image.
	 */
	BitmapLoadTask artLoadTask;
	// post state
	String pendingText;
	/**
	 * Share id returned by the server. Later drafts send it as their title. An empty value in
	 * onDestroy marks the post as abandoned.
	 */
	String shareId;
	/**
	 * Stays null until an image upload succeeds. shareToNetworks uploads first whenever an image
	 * exists and this is still null.
	 */
	String uploadedImageId;
	private boolean externalShare;
	/**
	 * Set while a login dialog is open, so onResume does not open another one. It survives
	 * recreation through the saved state.
	 */
	boolean loginRequested;
	/**
	 * When both pending fields are set, a successful Tumblr authorisation (request 6) posts
	 * straight to Tumblr instead of resubmitting the whole share.
	 */
	PostAccountState pendingResult;
	PostDraft pendingRequest;
	/**
	 * Cancelled and cleared in onPause, and cancelled before shareToNetworks replaces it.
	 */
	PostShareTask postTask;
	UploadImageTask uploadTask;
	// song auto-search
	boolean awaitingExternalSong;

	// post comment
	TextView characterCount;
	CurrentWordAutoCompleteTextView commentField;
	ImageButton commentButton;
	/**
	 * Read from resources in onCreate. It is the first number the character counter shows.
	 */
	int maxCommentLength;
	// auto mention elements
	private AutocompleteController mentionHelper;
	
	// song selection
	Song song;
	AutoCompleteTextView searchField;
	SearchSuggestionAdapter suggestionAdapter;
	
	// share checkboxes
	CheckBox facebookCheck; CheckBox twitterCheck; CheckBox tumblrCheck;
	/**
	 * Queue of networks the server says still need a login. The head, index 0, is the one whose
	 * login dialog is currently shown.
	 */
	ArrayList<String> socialNetworks = new ArrayList<String>();
	/**
	 * Networks whose login succeeded during the current login round. They are shared once the
	 * queue empties.
	 */
	ArrayList<String> connectedNetworks = new ArrayList<String>();
	
	/**
	 * Reads the state that setButtonState stored in the tag. Boolean.TRUE means REMOVE. A null
	 * tag, any other tag or a null button all give ADD.
	 */
	static BUTTON getButtonState(ImageButton button) {
		BUTTON state = BUTTON.ADD;
		if (button != null) {
			Object tag = button.getTag();
			if (tag instanceof Boolean && (Boolean) tag) {
				state = BUTTON.REMOVE;
			}
		}
		return state;
	}
	
	/**
	 * Builds a one-element array-style form field. For example, name "networks" with value null
	 * gives the pair "networks[0]" = "".
	 */
	static NameValuePair buildArrayParam(String name, String value) {
		return new BasicNameValuePair(name + "[0]", value == null ? "" : value);
	}
	
	/**
	 * Switches state only on the empty/non-empty transition. A null tag stands for ADD, so typing
	 * the first character flips the button to REMOVE, and clearing the text flips it back to ADD.
	 */
	static void updateButtonForText(Editable text, ImageButton button) {
		if (text.length() > 0 && button.getTag() == null) {
			setButtonState(button, BUTTON.REMOVE);
		}
		else if (text.length() == 0 && button.getTag() != null) {
			setButtonState(button, BUTTON.ADD);
		}
	}
	
	/**
	 * Clears the task before updateHeaderButton, so the header now depends only on hasImage(). The
	 * preview area is made visible even when the bitmap is null.
	 */
	void onLoadingLyricArtCompleted(Bitmap bitmap) {
		new StringBuilder("PostFragment::onLoadingLyricArtCompleted: has.i=").append(bitmap != null);
		artLoadTask = null;
		((ImageView) findView(R.id.post_lyricart_preview)).setImageBitmap(bitmap);
		findView(R.id.post_lyricart_area).setVisibility(View.VISIBLE);
		updateHeaderButton();
	}
	
	/**
	 * Acts only while a song is awaited, and clears the flag first so later arrivals are ignored.
	 * An incomplete or null song triggers the media-store fallback.
	 */
	void onExternalSongArrived(Song arrivedSong) {
		new StringBuilder("PostFragment::onExternalSongArrived: allow=").append(awaitingExternalSong).append(" s: ")
				.append(arrivedSong != null ? arrivedSong.toString() : "--");
		if (awaitingExternalSong) {
			awaitingExternalSong = false;
			if (arrivedSong != null && !arrivedSong.isIncomplete()) {
				applySong(arrivedSong);
			}
			else {
				// fall back to the song currently known to the media store
				int songId = MediaStoreQueries.pickRandomSongId(getActivity().getApplicationContext());
				// A negative id means the media store offered no song, so the song stays empty and
				// the search box remains visible.
				if (songId >= 0) {
					Song currentSong;
					try {
						// Building the Song can throw. In that case nothing is applied and the
						// song stays empty.
						currentSong = new Song(getActivity().getApplicationContext(), songId);
					} catch (Exception e) {
						new StringBuilder("PostFragment::onExternalSongArrived: creating song with id=").append(songId)
								.append(" failed");
						currentSong = null;
					}
					if (currentSong != null) {
						applySong(currentSong);
					}
				}
			}
		}
	}
	
	/**
	 * Handles the server answer to a share.
	 * 
	 * @return true if the share was sent again
	 */
	boolean checkShareResult(PostAccountState result, PostDraft draft) {
		// A null result does nothing and returns false.
		if (result != null) {
			if (!TextUtils.isEmpty(result.errorMessage)) {
				// A non-empty error message only shows a toast; none of the branches below run.
				Toast.makeText(getActivity().getApplicationContext(), result.errorMessage, Toast.LENGTH_SHORT).show();
			}
			else {
				if (!TextUtils.isEmpty(result.shareId)) {
					shareId = result.shareId;
				}
				// Replaces the login queue with the networks the server reported, and empties the
				// connected list so this login round starts from scratch.
				socialNetworks = result.pendingNetworks;
				connectedNetworks.clear();
				if (!socialNetworks.isEmpty()) {
					// some networks need a login first
					new StringBuilder("PostFragment::checkShareResult: try social login to ").append(socialNetworks.get(0));
					LoginSocialDialog dialog = new LoginSocialDialog();
					dialog.setLoginArguments(socialNetworks.get(0), null);
					// Request code 1 routes the answer to onResult's social-login branch, which
					// walks the queue one network at a time.
					getPager().startForResult(dialog, this, 1);
				}
				else if (!result.success && ("1008".equals(result.errorCode) || "1028".equals(result.errorCode))) {
					// retry the share once, then ask for a login
					if (!draft.retried) {
						// The retried flag limits each draft to one automatic resend.
						draft.retried = true;
						draft.retrying = true;
						postTask = new PostShareTask(this, ((MainTabbedActivity) getActivity()).getTwApiClient());
						postTask.execute(new PostDraft[] { draft });
						return true;
					}
					LoginDialogFragment loginDialog = new LoginDialogFragment();
					loginDialog.setRequestFrom(TwAnalyticScreen.SHARE_SCREEN);
					getPager().startForResult(loginDialog, this, 2);
				}
				else {
					// Only error 1097 whose message ends with the space-separated token 403005
					// triggers the re-auth path. A 1097 with any other ending skips the
					// provider-error branch and falls through to the Tumblr/result step below.
					if (!result.success && "1097".equals(result.errorCode)) {
						String[] parts = result.errorMessage.split(" ");
						if ("403005".equals(parts[parts.length - 1])) {
							Toast.makeText(getActivity().getApplicationContext(),
									getString(R.string.must_reauth), Toast.LENGTH_LONG).show();
							// Marks the login as requested so onResume does not open a second
							// login dialog.
							loginRequested = true;
							LoginDialogFragment loginDialog = new LoginDialogFragment();
							loginDialog.setRequestFrom(TwAnalyticScreen.SHARE_SCREEN);
							getPager().startForResult(loginDialog, this, 2);
							return false;
						}
					}
					else if (!result.success || result.providerErrors != null && !result.providerErrors.isEmpty()) {
						// If any provider reported code 403024, Facebook gets a dialog and any
						// other network discards the post. In both cases the method returns
						// without showing the result page.
						String network = findNetworkWithCode(result.providerErrors);
						if (!TextUtils.isEmpty(network)) {
							if (SocialProvider.FACEBOOK.getValue().equals(network)) {
								int facebook = R.string.facebook;
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setTitle(R.string.gigya_error_maximum_posts_reached_title);
								builder.setMessage(getString(R.string.gigya_error_maximum_posts_reached_message,
										getString(facebook)));
								builder.setNegativeButton(R.string.close, new CloseDialogListener(this));
								builder.show();
							}
							else {
								discardPost();
							}
							return false;
						}
						// Errors that match no network are shown by ShareErrorRunnable, posted
						// through the handler.
						postRunnable(new ShareErrorRunnable(this, result));
						return false;
					}
					// On success, a checked Tumblr box sends the post on to Tumblr first.
					// Otherwise the result page is shown directly.
					if (tumblrCheck.isChecked()) {
						postToServer(result, draft);
					}
					else {
						showPostResult(result, draft);
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Creates a LyricArt bound to the current song only when none exists; an existing one is
	 * reopened for editing. Request code 3 returns the edited art to onResult.
	 */
	void openLyricArtComposer() {
		if (lyricArt == null) {
			if (song == null || song.isIncomplete()) {
				Toast.makeText(getActivity(), R.string.lyricart_nosong, Toast.LENGTH_LONG).show();
				return;
			}
			lyricArt = new LyricArt();
			lyricArt.setSong(song.toContextSong());
		}
		LyricArtComposer.showFor(getPager(), this, 3, lyricArt, false);
	}
	
	/**
	 * Swaps the cursor through the handler instead of inside the loader callback.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// swapping the new cursor into the adapter
		handler.post(new SwapCursorRunnable(this, cursor));
	}
	
	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.SHARE_SCREEN;
	}

	/**
	 * For each field, restores from the saved state when present and otherwise reads the
	 * arguments. When there is no saved state the arguments must be set, for example through
	 * setSongArgs, or args is dereferenced while null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// restore whether a login was already requested
		if (savedInstanceState != null) {
			loginRequested = savedInstanceState.getBoolean("login_requested");
		}
		
		maxCommentLength = getResources().getInteger(R.integer.max_comment_length);
		Bundle args = getArguments();
		song = null;
		awaitingExternalSong = false;
		// On recreation, the song and the awaiting flag come only from the saved state.
		if (savedInstanceState != null) {
			song = savedInstanceState.getParcelable("key_song");
			// if we don't have a song, try to find one
			awaitingExternalSong = savedInstanceState.getBoolean(getSongAutoKey);
		}
		else {
			song = args.getParcelable("key_song");
			
			// no song info, or empty song info: auto search
			if (song == null || song.isIncomplete()) {
				// will auto search for the song
				awaitingExternalSong = true; // it will be found later
			}
		}

		// From here on song is never null. bindSongViews and updateSongButton dereference it
		// without checks.
		if (song == null) {
			song = new Song();
		}
		
		lyricArt = null;
		if (savedInstanceState != null) {
			lyricArt = (LyricArt) savedInstanceState.getParcelable(lyricArtKey);
			photoPath = savedInstanceState.getString(photoPathKey);
		}
		else {
			lyricArt = (LyricArt) args.getParcelable(lyricArtKey);
			photoPath = args.getString(photoPathKey);
		}
		
		// The upload id is restored only from saved state, never from the arguments, so a freshly
		// opened screen always uploads its image.
		uploadedImageId = null;
		if (savedInstanceState != null) {
			uploadedImageId = savedInstanceState.getString(uploadedImageIdKey);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.post, parent, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		

		Bundle args = getArguments();
		// Decides whether showPostResult finishes the whole activity or pushes the result page.
		externalShare = args.getBoolean("external_share", false);

		searchField = (AutoCompleteTextView) findView(R.id.search);
		suggestionAdapter = new SearchSuggestionAdapter(this, getActivity().getApplicationContext(), getLayoutInflater(null));
		
		// share checkboxes
		facebookCheck = (CheckBox)findView(R.id.facebook);
		twitterCheck = (CheckBox)findView(R.id.twitter);
		tumblrCheck = (CheckBox)findView(R.id.tumblr);

		// The three network icons each get their own listener type, bound alongside the
		// checkboxes.
		ViewUtils.bindClick(findView(R.id.facebook_icon), new PostToggleListener(this));
		ViewUtils.bindClick(findView(R.id.twitter_icon), new CheckboxToggleClickListener(this));
		ViewUtils.bindClick(findView(R.id.tumblr_icon), new ToggleSwitchClickListener(this));

		// song search
		searchField.setAdapter(suggestionAdapter);
		searchField.setOnItemClickListener(new SearchResultItemClickListener(this));

		ViewUtils.bindClick(findView(R.id.btn_song), new ClearSearchClickListener(this));

		searchField.addTextChangedListener(new SearchTextWatcher(this));
		
		// + button
		ViewUtils.bindClick(findView(R.id.post_lyricart_btn_plus), new AddOrCancelClickListener(this));
		// create lyric art
		ViewUtils.bindClick(findView(R.id.post_lyricart_create), new PostFragmentClickListener(this));
		//  select photo button
		ViewUtils.bindClick(findView(R.id.post_lyricart_photo), new ImagePickClickListener(this));

		characterCount = (TextView) findView(R.id.character_count);
		characterCount.setText(String.valueOf(maxCommentLength));
		
		commentField = (CurrentWordAutoCompleteTextView) findView(R.id.comment);
		commentButton = (ImageButton) findView(R.id.btn_comment);
		ViewUtils.bindClick(commentButton, new ClearTextClickListener(this));
		commentField.addTextChangedListener(new CharCountWatcher(this));

		MainTabbedActivity activity = (MainTabbedActivity)getActivity();
		// Comment-field mention autocomplete, backed by the API client and the chart cache.
		// onPause cancels its requests and onDestroyView detaches it.
		mentionHelper = new AutocompleteController(commentField, getLayoutInflater(null), activity.getTwApiClient(), activity.getCacheManager().getCacheManager().getChartCache());

		((TextView) findView(R.id.by)).setText(String.format("%s ", getString(R.string.by)));
		
		// set checkboxes to last network used
		PreferenceTools prefs = getPreferenceTools();
		// Checkboxes start from the networks saved by the last direct share in shareToNetworks.
		facebookCheck.setChecked(prefs.isShareCheckedNetwork(SocialProvider.FACEBOOK.getValue()));
		twitterCheck.setChecked(prefs.isShareCheckedNetwork(SocialProvider.TWITTER.getValue()));
		tumblrCheck.setChecked(prefs.isShareCheckedNetwork(SocialProvider.TUMBLR.getValue()));

		// load fresh instance state if any
		String comment;
		// A saved comment wins. On a first start, key_comment is used, then the shared EXTRA_TEXT
		// if that is empty.
		if (savedInstanceState != null) {
			comment = savedInstanceState.getString("key_comment");
		}
		else {
			// maybe we have some optional text that we're sharing
			Bundle extras = getArguments();

			comment = extras.getString("key_comment");
			if (TextUtils.isEmpty(comment)) {
				comment = extras.getString(Intent.EXTRA_TEXT);
			}
		}
		if (!TextUtils.isEmpty(comment)) {
			commentField.setText(comment);
		}
		// no comment: hide the clear button
		if (commentField.getText().length() == 0) {
			// ADD on btn_comment also hides that button, because setButtonState treats it as a
			// toggle button.
			setButtonState(commentButton, BUTTON.ADD);
		}

		// The loader takes no arguments; onCreateLoader reads the search field's text directly.
		this.getLoaderManager().initLoader(shareScreenLoaderId, null, this);

		// The song views are bound before updateSongButton reads the search field.
		// reloadImagePreview then starts loading any restored image.
		bindSongViews();
		updateSongButton();
		
		reloadImagePreview();
	}

	/**
	 * A complete song shows the song block and hides the search box; an incomplete song does the
	 * reverse.
	 */
	private void bindSongViews() {
		AlbumArtView albumArtView = (AlbumArtView)findView(R.id.albumart);
        albumArtView.setSong(song);

		((TextView)findView(R.id.song_name)).setText(song.title);
		((TextView)findView(R.id.artist_name)).setText(song.artist);

		findView(R.id.content_song_full).setVisibility(song.isIncomplete() ? View.GONE : View.VISIBLE);
		searchField.setVisibility(song.isIncomplete() ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Picks ADD (hidden) only when the song is incomplete and the search box is empty. A complete
	 * song, or any typed text, gives REMOVE (shown).
	 */
	private void updateSongButton() {
		setButtonState((ImageButton) findView(R.id.btn_song), song.isIncomplete() && searchField.length() <= 0 ? BUTTON.ADD : BUTTON.REMOVE);
	}
	
	/**
	 * A null or incomplete result resets the current song in place rather than replacing it. Any
	 * song change then drops the attached image through resetPhoto.
	 */
	void applySong(Song songResult) {
		awaitingExternalSong = false;
		if (songResult == null || songResult.isIncomplete()) {
			song.reset();
		}
		else {
			song = songResult;
		}
		
		bindSongViews();
		updateSongButton();
		resetPhoto();
	}
	
	/**
	 * Cancels the preview load, releases the lyric art with true, deletes the photo file from
	 * disk, and refreshes the preview and buttons.
	 */
	final void resetPhoto() {
		cancelArtLoad();
		if (lyricArt != null) {
			lyricArt.release(true);
		}
		lyricArt = null;
		if (photoPath != null) {
			new File(photoPath).delete();
			photoPath = null;
		}
		reloadImagePreview();
	}
	
	/**
	 * Hides the preview area until onLoadingLyricArtCompleted shows it again. The lyric art's temp
	 * path takes precedence over photoPath. The old bitmap is cleared right away while the new one
	 * loads.
	 */
	private void reloadImagePreview() {
		cancelArtLoad();

		findView(R.id.post_lyricart_area).setVisibility(View.GONE);
		if (hasImage()) {
			String path = (lyricArt == null) ? photoPath : lyricArt.getTempPath();
			artLoadTask = new BitmapLoadTask(this, path);
			artLoadTask.execute();
		}
		ImageView imageView = (ImageView)findView(R.id.post_lyricart_preview);
		imageView.setImageBitmap(null);
		
		updateHeaderButton();
	}
	
	/**
	 * Labels: photo only gives change_photo, lyric art gives lyricart_edit, no image gives
	 * lyricart. The header is clickable only when an image is present, and the plus button shows
	 * REMOVE in the same case.
	 */
	final void updateHeaderButton() {
		boolean hasImage = hasImage() || (artLoadTask != null);
		
		int resId = hasImage ? (lyricArt == null ? R.string.change_photo : R.string.lyricart_edit) : R.string.lyricart;
		TextView headerView = (TextView)findView(R.id.post_lyricart_header_text);
		headerView.setText(resId);
		if (hasImage) {
			ViewUtils.bindClick(headerView, new AttachImageClickListener(this));
		}
		else {
			headerView.setOnClickListener(null);
		}
		setButtonState((ImageButton) findView(R.id.post_lyricart_btn_plus), hasImage ? BUTTON.REMOVE : BUTTON.ADD);
	}
	
	/**
	 * When lyric art exists, only its temp path counts and photoPath is ignored.
	 */
	private boolean hasImage() {
		if (lyricArt != null) {
			return !TextUtils.isEmpty(lyricArt.getTempPath());
		}
		return !TextUtils.isEmpty(photoPath);
	}
	
	/**
	 * Clearing the field also makes updateHeaderButton stop treating a load as in progress.
	 */
	private void cancelArtLoad() {
		if (artLoadTask != null) {
			artLoadTask.cancel();
			artLoadTask.detach();
			artLoadTask = null;
		}
	}
	
	@Override
	public void onDestroyView() {
		cancelArtLoad();
		
		// Captures the comment text so onSaveInstanceState can store it after the views are torn
		// down.
		savedComment = commentField.getText().toString();

		if (serviceConnection != null) {
			serviceConnection.clearFragment();
			
			// Clears the connection's fragment reference before unbinding it from the application
			// context.
			getActivity().getApplicationContext().unbindService(serviceConnection);
			serviceConnection = null;
		}

		if (searchTask != null) {
			// kill leftover tasks
			searchTask.cancel(true);
		}
		
		if (shareTask != null) {
			shareTask.cancel();
		}
		
		if (uploadTask != null) {
			uploadTask.cancel();
		}
		
		// Dismisses any open progress dialog so it does not outlive the view.
		showProgress(false);
		
		mentionHelper.detach();
		mentionHelper = null;
		
		super.onDestroyView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The comment is written only when non-empty. The other values mirror what onCreate and
		// onActivityCreated read back.
		super.onSaveInstanceState(outState);

		outState.putParcelable("key_song", song);
		if (!TextUtils.isEmpty(savedComment)) {
			outState.putString("key_comment", savedComment);
		}
		// so we don't just loop through this If for login if it fails
		outState.putBoolean("login_requested", loginRequested);
		outState.putString(uploadedImageIdKey, uploadedImageId);
        outState.putParcelable(lyricArtKey, lyricArt);
        outState.putBoolean(getSongAutoKey, awaitingExternalSong);
        outState.putString(photoPathKey, photoPath);
	}
	
	/**
	 * Two visual states for the image buttons. setButtonState stores them in the view tag.
	 */
	enum BUTTON {ADD, REMOVE};
	/**
	 * REMOVE stores Boolean.TRUE in the tag and ADD stores null, which getButtonState and
	 * updateButtonForText read. Only btn_song and btn_comment are also hidden in ADD and shown in
	 * REMOVE; other buttons, such as the plus button, just swap icons. A null button is ignored.
	 */
	static void setButtonState(ImageButton btnState, BUTTON button) {
		if (btnState != null) {
		    
		    int id = btnState.getId();
		    boolean is_toggle_button = (id == R.id.btn_song ||
		             id == R.id.btn_comment);
		    
			switch (button) {
				case ADD:
					btnState.setTag(null);
					btnState.setImageResource(R.drawable.btn_add);
					if (is_toggle_button && btnState.isShown()) {
					    btnState.setVisibility(View.GONE);
					}
					
					break;
					
				case REMOVE:
					btnState.setTag(Boolean.TRUE);
					btnState.setImageResource(R.drawable.btn_remove);
					if (is_toggle_button && !btnState.isShown()) {
					    btnState.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	}
	
	/**
	 * Returns null only until onActivityCreated has looked up the field.
	 */
	private String getCommentText() {
		return commentField != null ? commentField.getText().toString() : null;
	}
	
	public final void setSongArgs(Song song) {
		setSongArgs(song, null);
	}

	/**
	 * Replaces all arguments, so a comment set earlier is dropped (key_comment is stored as null).
	 */
	public final void setSongArgs(Song song, String lyricText) {
		setArguments(buildArguments(song, lyricText, null, null));
	}
	
	/**
	 * The song is derived from the art, so the screen opens with the art's song.
	 */
	public final void setLyricArtArgs(LyricArt lyricArt) {
		setArguments(buildArguments(null, null, lyricArt, null));
	}
	
	/**
	 * With lyric art, the song is rebuilt from the art's artist, album and title, and lyricText is
	 * ignored. Without it, the given song and optional lyric text are stored. key_comment is
	 * always written, possibly as null.
	 */
	public static Bundle buildArguments(Song song, String lyricText, LyricArt lyricArt, String comment) {
		Bundle extras = new Bundle();
		if (lyricArt != null) {
			extras.putParcelable(lyricArtKey, lyricArt);
			ContextSong contextSong = lyricArt.getSong();
			Song songItem = new Song();
			songItem.artist = contextSong.getArtist();
			songItem.album = contextSong.getAlbum();
			songItem.title = contextSong.getTitle();
			extras.putParcelable("key_song", songItem);
		}
		else {
			extras.putParcelable("key_song", song);
			if (lyricText != null) {
				extras.putString("key_lyric", lyricText);
			}
		}
		extras.putString("key_comment", comment);
		return extras;
	}
	
	/**
	 * Uploads the attached image first if it was not uploaded yet, otherwise sends the share.
	 * 
	 * @param networks list of social networks to share on, use SocialProvider values as strings
	 */
	void shareToNetworks(List<String> networks) {
		
		AndroidUtils.hideKeyboard(getActivity());

		// With no network connection, the method shows a toast and nothing is sent or uploaded.
		if (!AndroidUtils.isNetworkConnected(getActivity().getApplicationContext())) {
			Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// For example, an attached photo with no upload id leads to an upload first. Once an id
		// exists, or with no image, the share is sent directly.
		boolean needsUpload = hasImage() && uploadedImageId == null;
		if (!needsUpload) {
			// remember the checked networks
			PreferenceTools prefs = getPreferenceTools();
			// The checkbox choices are saved only on the direct-send path.
			prefs.setShareCheckedNetwork(SocialProvider.FACEBOOK.getValue(), facebookCheck.isChecked());
			prefs.setShareCheckedNetwork(SocialProvider.TWITTER.getValue(), twitterCheck.isChecked());
			prefs.setShareCheckedNetwork(SocialProvider.TUMBLR.getValue(), tumblrCheck.isChecked());
			
			if (postTask != null) {
				postTask.cancel();
			}
			postTask = new PostShareTask(this, ((MainTabbedActivity)getActivity()).getTwApiClient());
			PostDraft draft = new PostDraft(this);
			draft.networks.addAll(networks);
			// The draft carries the earlier share id, if any, the upload id, and the upload
			// feature, which is LYRICART when lyric art is attached and PHOTO otherwise.
			draft.title = shareId;
			draft.song = song;
			draft.twobbleId = uploadedImageId;
			draft.body = getCommentText();
			draft.uploadFeature = (lyricArt == null) ? UploadImageFeature.PHOTO : UploadImageFeature.LYRICART;
			postTask.execute(draft);
		}
		else {
			// need to upload an image
			ShowBlogsRunnable onSuccess = new ShowBlogsRunnable(this, networks);
			
			if (hasImage()) {
				// queue upload
				showProgress(true);
				// The upload's completion callback wraps ShowBlogsRunnable, which keeps the
				// requested networks for the step after the upload.
				TaskCompletionCallback onFinish = new TaskCompletionCallback(this, onSuccess);
				String path;
				UploadImageFeature uploadFeature;
				if (lyricArt == null) {
					uploadFeature = UploadImageFeature.PHOTO;
					path = photoPath;
				}
				else {
					uploadFeature = UploadImageFeature.LYRICART;
					path = lyricArt.getTempPath();
				}
				uploadTask = new UploadImageTask(((MainTabbedActivity)getActivity()).getTwApiClient(), path, uploadFeature, onFinish);
				uploadTask.execute();
			}
		}
	}
	
	/**
	 * No second dialog is created while one is showing. The dialog is cancelable, and cancelling
	 * it goes to PostCancelListener.
	 */
	void showProgress(boolean showing) {
		if (showing) {
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.sending_share), true, true, new PostCancelListener(this));
			}
		}
		else {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
	
	public final void postToServer(PostAccountState account, PostDraft post) {
		showProgress(true);
		
		String largeViewUrl;
		// With an uploaded id, the image URL is a fixed large-image path plus the id without its
		// "shares:" prefix. For example, "shares:abc" becomes ".../abc". Otherwise a signed
		// album-art URL is built from artist and album, adding the title only when the album is
		// empty.
		if (StringUtils.isNotEmpty(uploadedImageId)) {
			largeViewUrl = "http://s3.amazonaws.com/images.songsite.example/shares/mobile/large/" + uploadedImageId.replace("shares:", "");
		}
		else {
			SignedRequest request = ((MainTabbedActivity)getActivity()).getTwApiClient().newSignedRequest(ApiUrls.getAlbumArtUrl);
			request.addParam("artist", song.artist);
			request.addParam("album", song.album);
			if (TextUtils.isEmpty(song.album)) {
				request.addParam("song", song.title);
			}
			request.addParam("size", AlbumArtSize.LARGE.sizeName);
			request.addParam("udi", "false");
			
			largeViewUrl = request.buildSignedUrl();
		}
		
		if (shareTask != null) {
			shareTask.cancel();
		}
		// Any previous Tumblr post is cancelled first. The new task gets the activity's
		// getImageLoader() result as credentials and the saved blog name.
		shareTask = new TumblrShareTask(this, ((MainTabbedActivity)getActivity()).getImageLoader(), getPreferenceTools().getTumblrBlogName(), largeViewUrl, account, post);

		// build description
		String desc = commentField.getText().toString();
		// The caption is the comment followed by "<br>" when non-empty, then a localized "by"
		// sentence with HTML links to the song's lyrics page and the artist page, each carrying
		// tracking parameters.
		desc = StringUtils.isNotEmpty(desc) ? desc + "<br>" : "";

		// build lyrics link
		String url_lyrics = "http://www.songsite.example/lyrics/" + LinkUtils.toSlug(song.artist) + "/" + LinkUtils.toSlug(song.title);
		String lyrics = getString(R.string.lyrics);
		String lyrics_link = "<a href=\"" + url_lyrics + "?utm_source=songsite&utm_medium=tumblr&utm_campaign=smpa_share\">" + song.title + " " + lyrics + "</a>";
		
		String url_artist = "http://www.songsite.example/artists/" + LinkUtils.toSlug(song.artist);
		String artist_link = "<a href=\"" + url_artist + "?utm_source=songsite&utm_medium=tumblr&utm_campaign=smpa_share\">" + song.artist + "</a>";
		
		String description = desc + getString(R.string.by_preposition_song, lyrics_link, artist_link);
		shareTask.setCaption(description);
		
		// link to the share page
		String url_share = "http://www.songsite.example/shares/" + account.shareId;
		// The post links to the share page for the server's share id.
		shareTask.setLink(url_share + "?utm_source=songsite&utm_medium=tumblr&utm_campaign=smpa_share");
		
		// build the tags
		List<String> tags = new ArrayList<String>();
		tags.add("songsite");
		tags.add("lyricart");
		tags.add(song.artist);
		shareTask.setTags(tags);
		shareTask.execute();
	}
	
	/**
	 * Lyric art is released with false here, unlike true in discardPost, and its temp path is
	 * handed to the result page.
	 */
	public final void showPostResult(PostAccountState account, PostDraft post) {
		String title = getString(R.string.format_str_by_str, song.title, song.artist);
		
		String path = photoPath;
		if (lyricArt != null) {
			path = lyricArt.getTempPath();
			lyricArt.release(false);
			
			MainTabbedActivity activity = (MainTabbedActivity)getActivity();
			SessionMAction action = SessionMAction.SHARE_LYRIC_ART;
			activity.syncSessionM();
		}
		
		// Either close the activity, or show the post result page
		if (externalShare) {
			((MainTabbedActivity)getActivity()).finish();
		}
		else {
			DataCacheManager cacheManager = ((MainTabbedActivity)getActivity()).getCacheManager();
			// clear cached song and profile data
			cacheManager.getCacheManager().getPlaylistCache().clear();
			cacheManager.getProfileCache().clear();
	
			// and show post completion page
			PostResultFragment postResultFragment = new PostResultFragment();
			String comment = commentField.getText().toString();
			postResultFragment.setShareArguments(post.networks, title, comment, account.shareId, path);
			getPager().pushFragment(postResultFragment);
		}
	}
	
	/**
	 * Returns the key of the first entry, in map iteration order, whose error code is 403024.
	 * Returns null when there is no match or the map is null.
	 */
	private static String findNetworkWithCode(Map<String, ProviderError> errors) {
		if (errors != null) {
			// see if any network has the code 403024
			for (Map.Entry<String, ProviderError> pair : errors.entrySet()) {
				ProviderError error = pair.getValue();
				if (error != null && "403024".equals(error.code)) {
					return pair.getKey();
				}
			}
		}
		return null;
	}

	@Override
	public final void populateMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.post_menu, menu);
	}
	
	@Override
	public final void prepareMenu(Menu menu) {
	}
	
	/**
	 * The send item first logs which parts the post has (comment, image, lyric-art text), then
	 * submits.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.menu_send) {
			// analytics tracking
			Map<String, String> params = new HashMap<String, String>();
			params.put("comment_added", String.valueOf(StringUtils.isNotEmpty(getCommentText())));
			params.put("image_added", String.valueOf(hasImage()));
			params.put("lyrics_added", String.valueOf(lyricArt == null ? false : lyricArt.getArtTexts().size() > 0));
			getAnalytics().trackEventExtras("post_sent", params);
			submitPost();
			return true;
		}
		else {
			return super.onOptionsItemSelected(item);
		}
    }
	
	/**
	 * Requires a complete song. The network list always starts with the app's own entry, followed
	 * by the checked networks.
	 */
	public final void submitPost() {
		if (song == null || song.isIncomplete()) {
			Toast.makeText(getActivity(), R.string.please_select_song, Toast.LENGTH_SHORT).show();
		}
		else {
			ArrayList<String> networks = new ArrayList<String>();

			// always, always, always
			networks.add("pelvazo");
			if (facebookCheck.isChecked()) {
				networks.add(SocialProvider.FACEBOOK.getValue());
			}
			if (twitterCheck.isChecked()) {
				networks.add(SocialProvider.TWITTER.getValue());
			}
			if (tumblrCheck.isChecked()) {
				OAuthCredentials credentials = ((MainTabbedActivity) getActivity()).getImageLoader();
				// Both the token and the secret must be non-empty. Otherwise the Tumblr login
				// opens with request code 6 and this call returns without sharing; onResult
				// resubmits after a successful login.
				if (StringUtils.isNotEmpty(credentials.getToken()) && StringUtils.isNotEmpty(credentials.getSecret())) {
					// credentials present
				}
				else {
					// open login screen
					TumblrLoginActivity fragment = new TumblrLoginActivity();
					getPager().startForResult(fragment, this, 6);
					return;
				}

				String blogName = getPreferenceTools().getTumblrBlogName();
				// With no blog name saved, a blog-list lookup starts, but the share below still
				// proceeds in the same call.
				if (!StringUtils.isNotEmpty(blogName)) {
					if (searchTask != null) {
						// kill leftover tasks
						searchTask.cancel(true);
					}

					TumblrBlogListTask task = new TumblrBlogListTask(this, ((MainTabbedActivity) getActivity()).getImageLoader());
					searchTask = task.execute();
				}

			}
			shareToNetworks(networks);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// make sure we are logged in
		MainTabbedActivity activity = (MainTabbedActivity) getActivity();
		// Opens the login dialog at most once until onResult request 2 clears the flag.
		if (!activity.getUserAccount().isLoggedIn() && !loginRequested) {
			// set this to true so we don't abandon the post -> retry login if they launch the post again;
			// we will still be in this fragment
			loginRequested = true;

			// not logged in - open login
			LoginDialogFragment loginDialog = new LoginDialogFragment();
			loginDialog.setRequestFrom(TwAnalyticScreen.SHARE_SCREEN);
			getPager().startForResult(loginDialog, this, 2);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// A share in flight is cancelled when the page pauses and is not restarted automatically.
		if (postTask != null) {
			postTask.cancel();
			postTask = null;
		}

		mentionHelper.cancelRequests();
	}
	
	@Override
	public void onDestroy() {
		// An empty share id for a logged-in user counts as an abandoned post and is logged with
		// what the draft contained.
		if (TextUtils.isEmpty(shareId) && getCommonState().isLoggedIn()) {
			// discarded post!
			Map<String, String> params = new HashMap<String, String>();
			params.put("comment_added", String.valueOf(StringUtils.isNotEmpty(getCommentText())));
			params.put("image_added", String.valueOf(hasImage()));
			params.put("song_added", String.valueOf(song != null && !song.isIncomplete()));
			params.put("lyrics_added", String.valueOf(lyricArt == null ? false : lyricArt.getArtTexts().size() > 0));
			PelvaZoAnalytics analytics = getAnalytics();
			analytics.trackEventExtras("post_bailed", params);
			analytics.trackEventName("Post discarded");
		}

		super.onDestroy();
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// build the array of columns we want
		String[] projection = new String[] {
				Media._ID
				,Media.TITLE
				,Media.ARTIST
		};

		StringBuilder buf = new StringBuilder();
		// Both placeholders receive the same pattern. For example, typing "love" binds "%love%" to
		// title and artist. Results are sorted by title with localized collation.
		buf.append("UPPER(").append(Media.TITLE).append(") LIKE ? OR UPPER(").append(Media.ARTIST).append(") LIKE ?");

		String filter = null;
		if (searchField != null) {
			if (searchField.getText().length() > 0) {
				filter = "%" + searchField.getText().toString() + "%";
			}
		}
		
		String[] filterValues = null;
		if (filter != null) {
			filterValues = new String[] { filter, filter };
		}

		return new CursorLoader(getActivity(),
				Media.EXTERNAL_CONTENT_URI, projection,
				buf.toString(),
				filterValues,
				Media.TITLE + " COLLATE LOCALIZED ASC"
		);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The cursor is cleared through the handler, in the same way onLoadFinished swaps it.
		handler.post(new ClearCursorRunnable(this));
	}

	@Override
	public final boolean isReady() {
		boolean discard = true;
		
		// The non-short-circuit | evaluates all three checks. Any of a complete song, a comment or
		// a photo path asks for confirmation with request code 8; none of them discards
		// immediately. The method always returns true.
		discard = !((song != null && !song.isIncomplete()) | !TextUtils.isEmpty(getCommentText()) | !TextUtils.isEmpty(photoPath));
		
		// confirmation by alert dialogue!
		if (!discard) {
			// reason to confirm!
			DialogShareDiscardConfirmation fragment = new DialogShareDiscardConfirmation();
			getPager().startForResult(fragment, this, 8);
		}
		
		// if there's nothing to show, discard right away
		if (discard) {
			discardPost();
		}

		return true;
	}
	
	/**
	 * Releases the lyric art with true, deletes the photo file, and removes this page from the
	 * pager. The fields themselves are not reset.
	 */
	final void discardPost() {
		// discard, close the page entirely:
		if (lyricArt != null) {
			lyricArt.release(true);
		}
		if (photoPath != null) {
			new File(photoPath).delete();
		}
		unregisterFromPager();
	}
	
	@Override
	public final String getTitle(boolean observable) {
		return getString(R.string.share);
	}

	@Override
	public final void onResult(int requestCode, int resultCode, Bundle data) {
		new StringBuilder("PostFragment::onFragmentResult: req=").append(requestCode).append(" code=").append(resultCode);

		// Example: queue [facebook, twitter]. If facebook succeeds, connected becomes [facebook]
		// and the twitter login starts. If twitter is then cancelled, the queue is empty, facebook
		// is shared, and both lists are cleared.
		if (requestCode == 1 && socialNetworks.size() > 0) {
			//Called when we return from the social login
			new StringBuilder("PostFragment::onFragmentResult: social login=").append(resultCode).append(" network=")
					.append(socialNetworks.get(0));
			if (resultCode == Activity.RESULT_OK) {
				connectedNetworks.add(socialNetworks.get(0));
			}
			socialNetworks.remove(0);  // remove the first one
			if (socialNetworks.size() > 0) {
				new StringBuilder("PostFragment::onFragmentResult: try social login to ").append(socialNetworks.get(0));
				LoginSocialDialog fragment = new LoginSocialDialog();
				fragment.setLoginArguments(socialNetworks.get(0), null);
				getPager().startForResult(fragment, this, 1);
			}
			else {
				if (!connectedNetworks.isEmpty())
					shareToNetworks(connectedNetworks);
				
				connectedNetworks.clear();
				socialNetworks.clear();
			}
		}
		else if (requestCode == 2) {
			// called when we return from login page
			// if the user canceled this: clear all the form fields and reset
			boolean loggedIn = resultCode == Activity.RESULT_OK;
			// A cancelled or failed login abandons the post entirely.
			loginRequested = false;
			if (!loggedIn) {
				discardPost();
			}
		}
		else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				LyricArt art = LyricArtComposer.getArtFromBundle(data);
				if (art != null) {
					// dispose of last one
					if (lyricArt != null && !TextUtils.equals(lyricArt.getTempPath(), art.getTempPath())) {
						lyricArt.deleteTempFile();
					}
					if (photoPath != null) {
						new File(photoPath).delete();
						photoPath = null;
					}
					
					// accept as new
					lyricArt = art;
					reloadImagePreview();
				}
			}
		}
		else if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String uriString = DialogGetImage.getUriArgument(data);
				
				if (!TextUtils.isEmpty(uriString)) {
					// resetPhoto drops any lyric art and the old photo file before the picked
					// URI's path becomes the new photo.
					resetPhoto();
					
					Uri uri = Uri.parse(uriString);
					photoPath = uri.getPath();
					new StringBuilder("PostFragment::onFragmentResult: image selection: uri[").append(photoPath).append("]");
					reloadImagePreview();
				}
			}
		}
		else if (requestCode == 5) {
			// called when we return from song search
			if (resultCode == Activity.RESULT_OK && data != null) {
				final Song songResult = CatSearchResultsActivity.songFromBundle(data);
				if (songResult != null) {
					applySong(songResult);
				}
			}
		}
		else if (requestCode == 6) {
			// called when we return from tumblr auth
			boolean hasCreds = resultCode == Activity.RESULT_OK;
			// A failed Tumblr authorisation leaves the draft as it was and sends nothing.
			if (hasCreds) {
				if (pendingResult != null && pendingRequest != null) {
					// go directly to result!
					postToServer(pendingResult, pendingRequest);
				}
				else {
					// no pending share, just resubmit
					submitPost();
				}
			}
		}
		else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
			// called when we return from blog picker
			String blogName = data.getString("key_blog_name_chosen");
			
			// save and resubmit
			getPreferenceTools().setTumblrBlogName(blogName);
			// The chosen blog is saved before resubmitting, so submitPost skips the blog lookup
			// this time. The OAuth login task then runs with the blog name.
			submitPost();
			
			new OAuthLoginTask(new EmptyNetworkListener(this), ((MainTabbedActivity)getActivity()).getTwApiClient(), blogName).start();
		}
		else if (requestCode == 8 && resultCode == Activity.RESULT_OK && data != null
				&& DialogShareDiscardConfirmation.wasDiscarded(data)) {
			// called from dialog box asking to confirm discard
			discardPost();
		}
	}
	
	void postRunnable(Runnable msg) {
		// The message is wrapped in RetryPromptRunnable and run later from the handler, not inside
		// the current call.
		handler.post(new RetryPromptRunnable(this, msg));
	}

	@Override
	public final int getValue() {
		// Fixed value reported through the ValueProvider interface.
		return 16;
	}
}
