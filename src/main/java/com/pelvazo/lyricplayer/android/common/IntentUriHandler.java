/*
 * Routes an Intent that reached MainTabbedActivity to the screen, playback or system action it
 * asks for. handleIntent is the single entry point: it first checks premium-only tab and activity
 * extras, then switches on the intent action, and for VIEW intents sends the data URI to
 * handleTwUri for the app's own scheme, to handleWebUri for web links, or to
 * handleIncomingExternalAudioUri for media files and streams. Playlist files and HTTP playlists
 * are read on worker threads and their results are posted back to the UI thread through
 * runOnUiThread. Local files that cannot be read yet are retried through a Handler, with
 * failedFileAttempts as the shared retry counter. The static helpers build intents and pack
 * argument bundles in a form that this class later unpacks.
 */
package com.pelvazo.lyricplayer.android.common;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.MediaStoreSync;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.dialog.LoginSocialDialog;
import com.pelvazo.lyricplayer.android.community.SongSearchResultsActivity;
import com.pelvazo.lyricplayer.android.community.external.PostFragment;
import com.pelvazo.lyricplayer.android.community.external.PostResultFragment;
import com.pelvazo.lyricplayer.android.home.DashboardActiveSongboxFeedFragment;
import com.pelvazo.lyricplayer.android.home.DashboardPhotostreamFeedFragment;
import com.pelvazo.lyricplayer.android.home.DashboardPopularFeedFragment;
import com.pelvazo.lyricplayer.android.library.AlbumsListActivity;
import com.pelvazo.lyricplayer.android.library.SongsListActivity;
import com.pelvazo.lyricplayer.android.library.ViewPagerFragmentMyMusic;
import com.pelvazo.lyricplayer.android.listeners.FansActivity;
import com.pelvazo.lyricplayer.android.listeners.FriendFinderActivity;
import com.pelvazo.lyricplayer.android.listeners.LikesAndCommentsActivity;
import com.pelvazo.lyricplayer.android.listeners.MusesActivity;
import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment;
import com.pelvazo.lyricplayer.android.listeners.SongHistoryActivity;
import com.pelvazo.lyricplayer.android.listeners.TopArtistsActivity;
import com.pelvazo.lyricplayer.android.listeners.TopSongsActivity;
import com.pelvazo.lyricplayer.android.listeners.songbox.NewsActivity;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.lyricart.ui.LyricArtComposer;
import com.pelvazo.lyricplayer.android.player.SyncLyricsFragment;
import com.pelvazo.lyricplayer.android.player.ViewPagerFragmentNowPlayingLyrics;
import com.pelvazo.lyricplayer.android.player.WebViewFragment;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;
import com.pelvazo.lyricplayer.android.profile.ViewPagerFragmentProfile;
import com.pelvazo.lyricplayer.android.radio.shoutcast.ShoutCastMainActivity;
import com.pelvazo.lyricplayer.android.search.CatSearchRequest;
import com.pelvazo.lyricplayer.android.search.CatSearchResultsActivity;
import com.pelvazo.lyricplayer.android.search.HashtagGridFragment;
import com.pelvazo.lyricplayer.android.search.MediaSearchActivity;
import com.pelvazo.lyricplayer.android.service.NotificationService;
import com.pelvazo.lyricplayer.android.tageditor.activity.SongActivity;
import com.pelvazo.lyricplayer.android.tageditor.common.TagEditor;
import com.pelvazo.lyricplayer.android.video.GeneralVideoResultsActivity;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentUriHandler {

	/**
	 * Activity that owns the navigator, player controller and playback helper; every screen change
	 * and service start in this class goes through it.
	 */
	MainTabbedActivity mainActivity;
	/**
	 * Intent captured at construction; handleIntent and its helpers read its action, type, data
	 * and extras, so one handler instance serves one intent.
	 */
	private Intent incomingIntent;
	/**
	 * Retry counter for playLocalFile; it is reset to 0 before each fresh file launch and grows by
	 * one on each failed read until it passes 3.
	 */
	private int failedFileAttempts = 0;
	/**
	 * Created on the constructing thread, so delayed retries run on that thread's Looper, which
	 * must exist when the handler is built.
	 */
	private Handler handler = new Handler();
	
	public IntentUriHandler( MainTabbedActivity mainTabbedActivity, Intent incomingIntent ) {
		this.mainActivity = mainTabbedActivity;
		this.incomingIntent = incomingIntent;
	}

	public static Intent createLyricsIntent( final Context context ) {
		// setPackage limits resolution to this app, so only this app's filter for the lyrics URI
		// can receive the intent; handleTwUri later picks it up under the lyrics host.
		Intent intent = new Intent( Intent.ACTION_VIEW );
		intent.setPackage( context.getPackageName() );
		intent.setData( Uri.parse( "pelvazo://lyrics" ) );
		return intent;
	}

	public static Intent createMainIntent( final Context context ) {
		Intent intent = new Intent( Intent.ACTION_MAIN );
		// unflattenFromString expects the form package/class, so joining the package name and the
		// canonical class name with a slash gives an explicit component for the main activity.
		intent.setComponent( ComponentName.unflattenFromString(context.getPackageName() + "/" + MainTabbedActivity.class.getCanonicalName()) );
		intent.addCategory( Intent.CATEGORY_DEFAULT );
		return intent;
	}

	public static Intent createShareIntent( final Context context, final Song song ) {
		Intent intent = new Intent( Intent.ACTION_VIEW );
		intent.setPackage( context.getPackageName() );
		intent.setData( Uri.parse( "pelvazo://share" ) );
		// Song arguments are marshalled into a byte array under INTERNAL_ARGS_KEY; the share
		// branch of handleTwUri reads them back with extractBundle before it looks at query
		// parameters.
		putBundleExtra( intent, PostFragment.buildArguments(song, null, null, null) );
		// NEW_TASK lets the intent be started from a non-Activity context such as a service or
		// notification.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		return intent;
	}

    public final boolean handleIntent() {
        // When the activity is relaunched from the recent-apps list, the platform hands back the
        // original intent with this flag set, so handling it again would replay an old link or
        // share.
        if ((incomingIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            //no, not a new event
            return false;
        }

        incomingIntent.getStringExtra("notification_ab_version");

        final String action = incomingIntent.getAction();
        final Bundle extras = incomingIntent.getExtras();

        // Premium extras are looked at first; anything they do not claim falls through to the
        // action-based handling below.
        if (extras != null) {
            //handle direct view here
            boolean handled = false;
            // Only premium users get the set_activity and set_tab dispatch; for others the extras
            // are ignored here and handled stays false.
            if (((LyricPlayerLib) mainActivity.getApplication()).isPremium()) {
                // set_activity wins over set_tab when both are present, because the set_tab check
                // sits in the else branch.
                if (extras.containsKey(TAG_SET_ACTIVITY)) {
                    final String selectActivity = extras.getString(TAG_SET_ACTIVITY);
                    if (SELECT_ACTIVITY_RADIO_SHOUTCAST.equals(selectActivity)) {
                        // If radio is disabled, handled stays false and the intent is routed by
                        // its action instead of being dropped.
                        if (((LyricPlayerLib) mainActivity.getApplication()).isShoutCastEnabled()) {
                            ViewPagerFragmentMyMusic musicPage = new ViewPagerFragmentMyMusic();
                            musicPage.selectPage(ShoutCastMainActivity.class.getCanonicalName(), null);
                            mainActivity.getViewPagerManager().showFragment(musicPage);
                            handled = true;
                        }
                    }
                    else if (SELECT_ACTIVITY_SEARCH_CAT_RESULTS.equals(selectActivity)) {
                        // The artist and title come from the nested set_tab_bundle, not from the
                        // top-level extras.
                        Bundle args = extras.getBundle( KEY_UPSELL_SET_TAB_BUNDLE );
                        SongSearchResultsActivity searchPage = new SongSearchResultsActivity();
                        searchPage.setSearchRequest(args.getString("search_artist"), args.getString("search_title"));
                        mainActivity.getViewPagerManager().showFragment(searchPage);
                        handled = true;
                    }
                }
                else if (extras.containsKey(KEY_UPSELL_SET_TAB)) {
                    final String selectTab = extras.getString(KEY_UPSELL_SET_TAB);
                    if (SELECT_TAB_NOW_PLAYING.equals(selectTab)) {
                        showNowPlaying();
                        handled = true;
                    }
                    else if (SELECT_TAB_VIDEO_RESULTS.equals(selectTab)) {
                        Bundle args = extras.getBundle( KEY_UPSELL_SET_TAB_BUNDLE );
                        GeneralVideoResultsActivity videoResults = new GeneralVideoResultsActivity();
                        videoResults.setArguments(args);
                        mainActivity.getViewPagerManager().showFragment(videoResults);
                        handled = true;
                    }
                    else if (SELECT_TAB_MAPS.equals(selectTab)) {
                        handled = true;
                    }
                    else if (SELECT_TAB_BILLBOARD_TOP50.equals(selectTab)) {
                        handled = true;
                    }
                }
            }

            if (handled) {
                return true;
            }
        }

        // System search intents carry the typed text in the query extra; buildSearchRequest turns
        // an @ or # prefix into a single-category search.
        if ("android.intent.action.SEARCH".equals(action)) {
        	CatSearchRequest.ParcelableRequest request = buildSearchRequest(incomingIntent.getExtras().getString("query"));
            CatSearchResultsActivity resultsFragment = new CatSearchResultsActivity();
            resultsFragment.setRequestArguments(request, true, false);
            mainActivity.getViewPagerManager().showFragment(resultsFragment);
            return true;
        }
        else if ("com.pelvazo.lyricplayer.android.intent.HANDLE_MEDIA_SEARCH_SUGGESTION".equals(action)) {
        	if (handleMediaSearchSuggestion()) {
            	return true;
            }
        }
        else if ("android.media.action.MEDIA_PLAY_FROM_SEARCH".equals(action)) {
            // The whole extras bundle is handed to the media search screen as its arguments,
            // unchanged.
            Bundle args = incomingIntent.getExtras();
            MediaSearchActivity mediaSearch = new MediaSearchActivity();
            mediaSearch.setArguments(args);
            mainActivity.getViewPagerManager().showFragment(mediaSearch);
        	return true;
        }
        else if ("android.intent.action.SEND".equals(action)) {
            // Arguments are taken in order of preference: the marshalled internal bundle, then the
            // raw extras, then an empty bundle, so the fragment always gets non-null arguments.
            Bundle args = extractBundle(incomingIntent);
            if( args == null ) {
                args = incomingIntent.getExtras();
            }
            if( args == null ) {
                args = new Bundle();
            }
            //this is an external sender
            args.putBoolean( "external_share", true );
            PostFragment shareFragment = new PostFragment();
            shareFragment.setArguments(args);
            mainActivity.getViewPagerManager().showFragment(shareFragment);
        	return true;
        }
 		else if ("android.intent.action.VIEW".equals(action) ||
 		         "com.facebook.application.109322029116699".equals(action)) {
            // Playlist MIME types are checked before the data URI, and this branch returns either
            // way, so a playlist intent never reaches the URI routing below.
            final String type = incomingIntent.getType();

            if ("vnd.android.cursor.dir/playlist".equals(type) ||
        		"vnd.android.cursor.dir/tw_playlist".equals(type)) {
                final Bundle args = incomingIntent.getExtras();
        		// The playlist id travels as a string extra; a value that is not a plain integer,
        		// such as "12a", throws NumberFormatException and the method returns false.
        		if (args.containsKey("playlist")) {
        			String idStr = args.getString("playlist");
        			try {
						mainActivity.createPlayerController().playPlaylist( 0, 0, Integer.parseInt(idStr), false, null, 0, 0 );
						return true;
					} catch( NumberFormatException exc ){
                        //ignore handling
                    }
        			
        		}
        		return false;
            }

			final Uri incomingUri = incomingIntent.getData();
			// An empty URI string is treated like a missing URI and the method falls through to
			// return false.
			if( incomingUri != null && incomingUri.toString().length() > 0 ) {
				//this is an external uri launch
				
				String scheme = incomingUri.getScheme();
				new StringBuilder()
                .append( "TWUriParser: handleIncomingUri uri = " )
                .append( incomingUri );

                //special handling of reset notifs
				if( incomingUri != null ) {
					// Any routed URI may carry resetNotifs; Boolean.parseBoolean accepts "true" in
					// any case, so resetNotifs=TRUE also starts the notification service with the
					// reset action before routing goes on.
					String reset = incomingUri.getQueryParameter( "resetNotifs" );
					if( reset != null && Boolean.parseBoolean( reset ) ) {
						Intent notifServiceIntent = new Intent( mainActivity.getApplicationContext(), NotificationService.class );
						notifServiceIntent.setAction( "com.pelvazo.lyricplayer.android.RESET_NOTIFICATIONS" );
						mainActivity.startService( notifServiceIntent );
					}
				}
				//this is either a pelvazo specific scheme uri, or a web-based uri
				// We support:
				// - pelvazo://
				// - pelvazo.com paths containing lyrics, shares, h or users
				// - tnw.ki/<hash-id>
				if( TAG_SCHEME_UPSELL.equals( scheme ) ||
				    ((LyricPlayerLib) mainActivity.getApplication()).getUrlScheme().equals( scheme ) ) {
					return handleTwUri( incomingUri, incomingIntent );
				}
				else if( incomingUri.getHost() != null
						&& incomingUri.getHost().endsWith( "pelvazo.com" )
						&& StringUtils.isNotEmpty( incomingUri.getPath() )
					? ( incomingUri.getPath().contains( "lyrics" )
						|| incomingUri.getPath().contains( "shares" )
						|| incomingUri.getPath().contains( "h" )
						|| incomingUri.getPath().contains( "users" ) )
					: ( incomingUri.getHost() != null && incomingUri.getHost().equals( "tnw.ki" ) )
				) {
					return handleWebUri( incomingUri, incomingIntent );
				}
				else {
					// Everything else, such as file, content or http media, is treated as audio to
					// play.
					return handleIncomingExternalAudioUri( incomingUri, incomingIntent );
				}
			}
        }

        return false;
    }

    private boolean handleMediaSearchSuggestion() {
    	final Uri uri = incomingIntent.getData();
    	// Suggestion URIs either have no path, with the search text in the query, or end in
    	// type/id segments such as /song/42.
    	List<String> paths = uri.getPathSegments();
        for( String segment: paths ) {
        }
    	new StringBuilder()
        .append( "Media search URI: " )
        .append( uri.toString() );
    	if (paths == null)
    		return false;
    	if (paths.size() == 0) {
    		// The search text is taken between the last '=' and the last '/' of the query string;
    		// for q=love/ that is positions 2 to 6, giving love.
    		String uriStr = uri.getQuery();
    		int start = uriStr.lastIndexOf("=");
    		int stop = uriStr.lastIndexOf("/");
    		String query = uriStr.substring(start + 1, stop);
    		performSearch(query);
    		return true;
    	}
    	// The last segment is the numeric media id and the one before it the item type; for
    	// /album/7 the type is album and the id 7.
    	int id = Integer.valueOf(paths.get(paths.size() - 1));
    	String type = paths.get(paths.size() - 2);
    	if ("album".equals(type)) {
    		Bundle args = new Bundle();
    		args.putInt("album_id", id);
            SongsListActivity albumPage = new SongsListActivity();
            albumPage.setArguments(args);
    		mainActivity.getViewPagerManager().showFragment(albumPage);
    		return true;
    	}
    	else if ("artist".equals(type)) {
            AlbumsListActivity artistPage = new AlbumsListActivity();
            artistPage.setArtist(id, (String) null);
    		mainActivity.getViewPagerManager().showFragment(artistPage);
    		return true;
    	}
    	else if ("song".equals(type)) {
    		// A media id that no longer exists throws SongNotFoundException; that case falls
    		// through to return false instead of playing nothing.
    		try {
				Song song = new Song(mainActivity.getApplicationContext(), id);
				mainActivity.createPlayerController().play( new Song[]{ song } );
				return true;
			} catch( Song.SongNotFoundException exc ) {
                //ignore handling
			}
    	}
    	else if ("playlist".equals(type)) {
            Bundle args = new Bundle();
            args.putInt("playlist_id", id);
            SongsListActivity playlist = new SongsListActivity();
            playlist.setArguments(args);
            mainActivity.getViewPagerManager().showFragment(playlist);
            return true;
    	}

    	return false;
    }

	/**
	 * Prefixing the key with this class's canonical name keeps the marshalled bundle from
	 * colliding with other extras on the same intent.
	 */
	private static final String INTERNAL_ARGS_KEY = IntentUriHandler.class.getCanonicalName() + ".internalargs";
	private static final String TAG_SET_ACTIVITY = "set_activity";	
	private static final String SELECT_ACTIVITY_RADIO_SHOUTCAST = "radio_sc_main";
	private static final String SELECT_ACTIVITY_SEARCH_CAT_RESULTS = "search_cat_results";
								
	private static final String KEY_UPSELL_SET_TAB = "set_tab";
	private static final String KEY_UPSELL_SET_TAB_BUNDLE = "set_tab_bundle";
	private static final String SELECT_TAB_NOW_PLAYING = "now_playing";
	private static final String SELECT_TAB_VIDEO_RESULTS = "video_results";
	private static final String SELECT_TAB_MAPS = "listeners_maps";
	private static final String SELECT_TAB_BILLBOARD_TOP50 = "listeners_top50";

	/**
	 * The bundle is stored as a byte array rather than a nested Bundle; extractBundle is the
	 * matching reader and needs the same key.
	 */
	public static void putBundleExtra( final Intent intent, final Bundle args ) {
		intent.putExtra( INTERNAL_ARGS_KEY,
				AndroidUtils.marshallBundle( args ) );
	}
	
	private Bundle extractBundle( final Intent intent ) {
		if( intent != null ) {
			// The application class loader is passed so that custom Parcelable classes inside the
			// bundle can be rebuilt when it is unmarshalled.
			return AndroidUtils.unmarshallBundle( intent.getByteArrayExtra(INTERNAL_ARGS_KEY),
					mainActivity.getApplicationContext().getClassLoader() );
		}
		return null;
	}
	
	private boolean handleIncomingExternalAudioUri( final Uri uri, final Intent intent ) {
		//we are not a twuri
		new StringBuilder()
		.append( "TWUriParser: handleIncomingExternalAudioUri, parsing: " )
		.append( uri );
		
		// Playlist files are read off the UI thread, since parsing a file or an HTTP response
		// blocks; only file and http schemes are supported and any other scheme returns false.
		if( "audio/x-scpls".equals( intent.getType() ) || "audio/x-mpegurl".equals( intent.getType() ) ) {
			if( "file".equals( uri.getScheme() ) ) {
				Thread loadFileThread = new Thread( new LoadFileCodesTask( uri ) );
				loadFileThread.start();
				return true;
			}
			else if( "http".equals( uri.getScheme() ) ) {
				Thread loadHttpThread = new Thread( new LoadHttpCodesTask( uri ) );
				loadHttpThread.start();
				return true;
			}
			return false;
		}

		// A plain file URI without a fragment is played directly; a file URI with a fragment goes
		// on to the media store lookup below.
		if ("file".equals( uri.getScheme() ) 
				&& !StringUtils.isNotEmpty( uri.getFragment() )) {
            // The retry counter is reset here so that each new file launch gets its full set of
            // retries in playLocalFile.
            failedFileAttempts = 0;
			playLocalFile( uri.getPath(), intent.getExtras() );
			return true;
		}
		
		//parse out the external intent
        final int skipLen = intent.getIntExtra("com.pelvazo.lyricplayer.android.extra.skipLen", 0);
		List<Song> songs = null;
		// Schemes other than content and file, for example http, skip the media store and become a
		// single song whose path is the URI itself.
		boolean addMediaLib = ( !intent.getData().getScheme().equals("content")
                && !intent.getData().getScheme().equals("file"));
		if( !addMediaLib ) {
			songs = MediaStoreUtils.getSongsFromIntent(mainActivity.getApplicationContext(), intent);
			// A content URI the media store cannot resolve still plays as one song with tags read
			// by TagEditor; a file URI with no match returns false.
			if (songs == null || songs.size() == 0) {
				if (!intent.getData().getScheme().equals("content")) {
					new StringBuilder( "No songs found for URI " )
					.append( uri.toString() );
					return false;
				}
                Song newSong = new Song();
                newSong.flags = 1;
                newSong.path = uri.toString();
                TagEditor.loadSongTags( newSong );
                songs = new ArrayList<Song>(1);
                songs.add( newSong );
            }
		}
		else {
			Song newSong = new Song();
			newSong.flags = 2;
			newSong.path = uri.toString();
			songs = new ArrayList<Song>(1);
			songs.add( newSong );
		}
		final Song[] songsArray = new Song[ songs.size() ];
		songs.toArray( songsArray );
		// Playback must start on the UI thread, so the array is handed to runOnUiThread rather
		// than played here.
		mainActivity.runOnUiThread( new PlaySongsAtIndexTask( this, songsArray, skipLen ) );
		return true;
	}
	
	void playLocalFile( final String fileLocation, final Bundle args ) {
        final File f = new File(fileLocation);
        boolean reportError = false;
        // Both a missing read permission and a counter already at 3 lead to the error path; on the
        // fourth scheduled call the counter test rejects the file even if it has become readable.
        if( !f.canRead() || failedFileAttempts >= 3 ) {
            reportError = true;
		}
        else {
            final Song song = new Song();
            song.flags = 1;
            // Launch extras, when present, are copied into the song fields shown here; artist and
            // title may be replaced below by the media store row.
            if( args != null ) {
                song.selected = true;
                song.tagline = args.getString( "com.pelvazo.lyricplayer.EXTERN_ID" );
                song.rating = args.getInt( "com.pelvazo.lyricplayer.SONG_OFFSET", 0 );
                song.remoteId = args.getString( "com.pelvazo.lyricplayer.ALBUM_ART_PATH" );
                song.title = args.getString( "com.pelvazo.lyricplayer.SONG_TITLE" );
                song.artist = args.getString( "com.pelvazo.lyricplayer.ARTIST" );
                song.checked = args.getBoolean( "com.pelvazo.lyricplayer.DISABLE_LYRICS", false );
            }
            boolean found = false;
            String path = fileLocation;
            // look the file up in the media store
        	Cursor cursor = MediaStoreQueries.querySongByPath(mainActivity.getApplicationContext(), path);
            try {
            	if (cursor != null && cursor.moveToFirst()) {
            		found = true;
            	}
                //have to check external, in some rare cases, the url isn't properly fixed
            	else if (fileLocation.startsWith("/sdcard")) {
                	// Paths under the legacy /sdcard prefix are retried with the real external
                	// storage root; for /sdcard/Music/a.mp3 the second lookup uses that root
                	// followed by /Music/a.mp3.
                	path = fileLocation.replaceAll("^/sdcard", Environment.getExternalStorageDirectory().getAbsolutePath());
                	if (cursor != null) {
                		// The first cursor is closed before the second query replaces it, so only
                		// one cursor is open and the finally block closes whichever is current.
                		cursor.close();
                	}
                	cursor = MediaStoreQueries.querySongByPath(mainActivity.getApplicationContext(), path);
                	if (cursor != null && cursor.moveToFirst()) {
                		found = true;
                	}
                }

            	if (found) {
            		 song.songId = cursor.getInt( cursor.getColumnIndex( MediaStore.Audio.Media._ID ) );
            		 song.artist = cursor.getString( cursor.getColumnIndex( MediaStore.Audio.Media.ARTIST ) );
            		 song.album = cursor.getString( cursor.getColumnIndex( MediaStore.Audio.Media.ALBUM ) );
            		 song.title = cursor.getString( cursor.getColumnIndex( MediaStore.Audio.Media.TITLE ) );
        			 // The rewritten path is stored when the second lookup matched, so playback
        			 // uses the path the media store knows.
        			 song.path = path;
        			 
                     mainActivity.runOnUiThread( new PlaySingleSongTask( this, song ) );
            	}
            	else {
            		// An unknown file is handed to MediaStoreSync with ClearMediaTask as its
            		// callback, while tags are read straight from the file so it can be queued at
            		// once with the original path.
            		MediaStoreSync.init( mainActivity );
            		MediaStoreSync.addFile( fileLocation, new ClearMediaTask( this ) );
                    song.path = fileLocation;
            		TagEditor.loadSongTags( song );
                    mainActivity.runOnUiThread( new QueueSingleSongTask( this, song ) );
            	}
            }
            finally {
            	if( cursor != null )
            		cursor.close();
            }
        }

        if( reportError ) {
        	// The post-increment compares the old value, so calls with the counter at 0, 1 and 2
        	// each schedule another try 400 ms later; the fourth call finds 3, stops, and leaves
        	// the counter at 4.
        	if( failedFileAttempts++ < 3 ) {
                // the file may not be readable yet, so try again after a short delay
    			new StringBuilder()
    			.append( "Could not read file " )
    			.append( fileLocation )
    			.append ( ".  Failed attmepts: " )
    			.append( failedFileAttempts );
                handler.postDelayed(new BundleActionTask(fileLocation, args), 400);
        	}
        }
	}

    private static final String INTERNAL_NEWS_ITEM_TYPE = IntentUriHandler.class.getCanonicalName() + ".news_item_type";

	/**
	 * Inner, non-static runnable, so each retry calls playLocalFile on the same handler instance
	 * and shares its failedFileAttempts counter.
	 */
	private class BundleActionTask implements Runnable {
		
		private Bundle bundle = null;
		private String besongId = null;
		
		/**
		 * besongId holds the file path, and bundle holds the same launch extras passed to the
		 * first attempt.
		 */
		public BundleActionTask( String besongId, Bundle bundle ) {
			this.besongId = besongId;
			this.bundle = bundle;
		}

		public void run() {
			playLocalFile( besongId, bundle );
		}
		
	}

	/**
	 * Scheme and host names for the app's own URIs; most hosts below are compared ignoring case,
	 * while sessionm and photostream use a case-sensitive equals.
	 */
	private static final String TAG_SCHEME_UPSELL = "pelvazo";
	private static final String TAG_HOST_PROFILE = "profile";
	private static final String TAG_HOST_SONGBOX = "songbox";
	private static final String TAG_HOST_LYRICS = "lyrics";
	private static final String TAG_HOST_EXTERNAL = "external";
    private static final String TAG_HOST_SHARE= "share";
    private static final String TAG_HOST_LYRIC_ART = "lyricArt";
    private static final String TAG_HOST_WEBVIEW = "webview";
    private static final String TAG_HOST_REMOVE_ADS = "removeAds";
    private static final String TAG_HOST_PURCHASE = "purchase";
    private static final String TAG_HOST_TRENDING = "trending";
    private static final String TAG_HOST_FRIEND_FINDER = "friendFinder";
    private static final String TAG_HOST_TAG_EDITOR = "tagEditor";
    private static final String TAG_HOST_PLAY_PREVIEW = "playPreview";
    private static final String TAG_HOST_NEWS_FEED = "newsFeed";
    private static final String TAG_HOST_SETTINGS = "settings";
    private static final String TAG_HOST_SEND_FEEDBACK = "sendFeedback";
    private static final String TAG_HOST_TOAST = "toast";
    private static final String TAG_HOST_INTENT = "intent";
    private static final String TAG_HOST_LOGIN = "login";
    private static final String TAG_HOST_SEARCH = "search";
    private static final String TAG_HOST_SESSIONM = "sessionm";
    private static final String TAG_HOST_PHOTOSTREAM = "photostream";

	private boolean handleTwUri( final Uri uri, Intent intent ) {
		new StringBuilder()
		.append( "TWUriParser: handleTwUri, parsing: " )
		.append( uri );
        // shown is the return value and becomes true only when a screen was opened or a listed
        // action was accepted; branches such as external, removeAds, purchase and sendFeedback act
        // but leave it false.
        boolean shown = false;
		String host = uri.getHost();
        if( TAG_HOST_PROFILE.equalsIgnoreCase( host ) ) {
			List<String> segs = uri.getPathSegments();
			// A profile URI with no path opens a profile by uuid, or by handle when uuid is empty;
			// with neither, nothing is shown.
			if( segs == null || segs.isEmpty() ) {
				String uuid = uri.getQueryParameter( "uuid" );
				if( StringUtils.isNotEmpty( uuid ) ) {
					UserId userId = new UserId( uuid, null );
					UserProfileActivity profile = new UserProfileActivity();
					profile.setUserId( userId );
		    		mainActivity.getViewPagerManager().showFragment(profile);
					shown = true;
				}
				else {
					uuid = uri.getQueryParameter("handle");
					if( StringUtils.isNotEmpty( uuid ) ) {
						UserId userId = new UserId( null, uuid );
						UserProfileActivity profile = new UserProfileActivity();
						profile.setUserId( userId );
						shown = true;
			    		mainActivity.getViewPagerManager().showFragment(profile);
					}
				}
			}
			else {
				// With path segments the URI names a profile subpage, which handleProfileUri
				// resolves from the segments and the uuid parameter.
				shown = handleProfileUri( uri, segs );
			}
		}
		else if( TAG_HOST_SONGBOX.equalsIgnoreCase( host ) ) {
			String twobbleId = uri.getQueryParameter( "twobble" );
			// With a twobble id the details page for that item opens; without one the whole active
			// songbox feed is shown.
			if( StringUtils.isNotEmpty( twobbleId ) ) {
				SongDetailsFragment.showFor(mainActivity.getViewPagerManager(), twobbleId, false, null);
				shown = true;
			}
			else {
				DashboardActiveSongboxFeedFragment twobble = new DashboardActiveSongboxFeedFragment();
	    		mainActivity.getViewPagerManager().showFragment(twobble);
	    		shown = true;
			}
		}
		else if( TAG_HOST_EXTERNAL.equalsIgnoreCase( host ) ) {
			String packageId = uri.getQueryParameter( "packageName" );
			// Only a non-empty package name leads to a store details link; the method still
			// returns false for this host.
			if( StringUtils.isNotEmpty( packageId ) ) {
				packageId = "market://details?id=" + packageId;
	    		LinkUtils.openMarketLink(mainActivity.getApplicationContext(), packageId);
			}
		}
		else if( TAG_HOST_LYRICS.equalsIgnoreCase( host ) ) {
            if ("true".equals(uri.getQueryParameter("lyricNotification"))) {
                mainActivity.getAnalytics().trackEvent("Lyric Notification",
                        "Clicked Notification", "", 0l);
            }
			String mode = uri.getQueryParameter( "mode" );
			if( "sync".equals( mode ) ) {
                // If the playback service is not bound yet, a connection listener is registered to
                // act later and this call returns false for now.
                if (mainActivity.getPlaybackHelper().getService() == null) {
                    mainActivity.getPlaybackHelper().addConnectionListener(new ServiceUpdateListener(this));
                }
                else {
                    // Sync mode needs a current song; with nothing playing, no screen opens and
                    // shown stays false.
                    final Song song = getCurrentSong();
                    if (song != null) {
                        SyncLyricsFragment syncPage = new SyncLyricsFragment();
                        syncPage.setSongArguments(song);
                        mainActivity.getViewPagerManager().showFragment(syncPage);
			    		shown = true;
                    }
                }
            }
			else {
                final Song song = new Song();
				String artist = uri.getQueryParameter( "artist" );
				String title = uri.getQueryParameter( "title" );
				new StringBuilder()
				.append( "artist: " )
				.append( artist )
				.append( " title: " )
				.append( title );
				// Both artist and title must be present; otherwise the current now-playing screen
				// is opened instead.
				if( StringUtils.isNotEmpty( artist ) && StringUtils.isNotEmpty( title ) ) {
					song.artist = Uri.decode( artist );
					song.title = Uri.decode( title );
					// The id is derived from the decoded strings with int overflow wrapping; for
					// artist "a" (hash 97) and title "b" (hash 98) it is 97 * 50 + 98 = 4948.
					song.songId = (song.artist.hashCode() * 50) + song.title.hashCode();
					ViewPagerFragmentNowPlayingLyrics.showFor( mainActivity.getViewPagerManager(), song );
					shown = true;
				}
				else {
					showNowPlaying();
					shown = true;
				}
			}
		}
		else if( TAG_HOST_SHARE.equalsIgnoreCase( host ) ) {
			new StringBuilder()
			.append( "TWUriParser::parseShareUri: uri[" )
			.append( uri )
			.append( "] extras=" )
			.append( AndroidUtils.describeExtras(intent) );
			
	    	final ScreenNavigator nav = mainActivity.getViewPagerManager();
	    	final Fragment topFragment = nav.getTopFragment();
			// If a post or post-result screen is already on top, the new post screen replaces it
			// instead of stacking a second one.
			final boolean isPostFragment =
				(topFragment instanceof PostFragment) || (topFragment instanceof PostResultFragment);
	    	// A marshalled bundle from createShareIntent or putBundleExtra takes priority over the
	    	// artist, title and comment query parameters.
	    	Bundle bundle = extractBundle( intent );
	    	if( bundle != null ) {
	    		AndroidUtils.collapseStatusBar( mainActivity );
	    		final Fragment newFragment = new PostFragment();
	    		newFragment.setArguments( bundle );
	    		if( !isPostFragment ) {
	    			nav.showFragment( newFragment );
	    		}
	    		else {
	    			nav.replaceFragment( newFragment );
	    		}
	    		shown = true;
	    	}
	    	else {
	    		String artist = Uri.decode(uri.getQueryParameter("artist"));
	    		String title = Uri.decode(uri.getQueryParameter("title"));
	    		Song song = null;
	    		// A song is attached only when both artist and title are non-empty; the comment is
	    		// passed whether or not a song exists.
	    		if (!TextUtils.isEmpty(artist) && !TextUtils.isEmpty(title)) {
	    			song = new Song();
	    			song.artist = artist;
	    			song.title = title;
	    		}
	    		String comment = Uri.decode(uri.getQueryParameter("comment"));
	    		final Fragment newFragment = new PostFragment();
	    		newFragment.setArguments(PostFragment.buildArguments(song, null, null, comment));
	    		if (isPostFragment) {
	    			mainActivity.getViewPagerManager().replaceFragment( newFragment );
	    		}
	    		else {
	    			mainActivity.getViewPagerManager().showFragment( newFragment );
	    		}
	    		shown = true;
	    	}
		}
		else if( TAG_HOST_LYRIC_ART.equalsIgnoreCase( host ) ) {
            String artist = Uri.decode(uri.getQueryParameter("artist"));
            String title = Uri.decode(uri.getQueryParameter("title"));
            Song song = null;
            // Artist and title from the URI take priority; without both, the song currently
            // playing is used.
            if (StringUtils.isNotEmpty(artist) && StringUtils.isNotEmpty(title)) {
                song = new Song();
                song.artist = artist;
                song.title = title;
            }
            else {
            	song = getCurrentSong();//song currently playing
            }
            
            // With no song from the URI or from playback, a blank post screen is opened instead;
            // shown is true in both cases.
            if (song != null) {
	            LyricArt art = new LyricArt();
	            art.setSong(song.toContextSong());
	            LyricArtComposer.showFor(mainActivity.getViewPagerManager(), null, 0, art, true);
            } else {
            	mainActivity.getViewPagerManager().showFragment( new PostFragment() );
            }
            shown = true;
		}
		else if( TAG_HOST_WEBVIEW.equalsIgnoreCase( host ) ) {
			// The web view opens only when the URI uses the fixed scheme constant, ignoring case,
			// so this host under the configured app scheme does nothing.
			if( uri != null && TAG_SCHEME_UPSELL.equalsIgnoreCase( uri.getScheme() ) ) {
				Bundle args = new Bundle();
				args.putString( "url", uri.getQueryParameter("url" ) );
				WebViewFragment wv = new WebViewFragment();
				wv.setArguments( args );
				mainActivity.getViewPagerManager().showFragment( wv );
				shown = true;
			}
		}
		else if( TAG_HOST_REMOVE_ADS.equalsIgnoreCase( host ) ) {
			// launch the Android Market to the Pro page
			Intent intentFeature = new Intent(Intent.ACTION_VIEW);
			// Opens the store page for the pro package; the result is not counted as shown.
			intentFeature.setData(Uri.parse("market://details?id=com.pelvazo.lyricplayer.android.pro"));
			mainActivity.startActivity(intentFeature);
		}
		else if( TAG_HOST_PURCHASE.equalsIgnoreCase( host ) ) {
			// tell the user to update PelvaZo
			String message = "That is not supported in this version.  Please upgrade PelvaZo";
			Toast.makeText(mainActivity, message, Toast.LENGTH_LONG).show();
		}
		else if( TAG_HOST_TRENDING.equalsIgnoreCase( host ) ) {
			DashboardPopularFeedFragment trending = new DashboardPopularFeedFragment();
    		mainActivity.getViewPagerManager().showFragment(trending);
    		shown = true;
		}
		else if( TAG_HOST_FRIEND_FINDER.equalsIgnoreCase( host ) ) {
			String source = uri.getQueryParameter("network");
			// The network parameter is required; category and label are decoded and may be null.
			if( StringUtils.isNotEmpty( source ) ) {
				source = Uri.decode( source );
				String category = Uri.decode( uri.getQueryParameter("category") );
				String label = Uri.decode( uri.getQueryParameter("label") );
				FriendFinderActivity friendFinder = new FriendFinderActivity();
				friendFinder.setSourceArguments(source, category, label);
	    		mainActivity.getViewPagerManager().showFragment(friendFinder);
	    		shown = true;
			}
		}
		else if( TAG_HOST_TAG_EDITOR.equalsIgnoreCase( host ) ) {
			// Like sync lyrics, the tag editor needs the bound service to read the current song,
			// so an unbound service only registers a listener.
			if (mainActivity.getPlaybackHelper().getService() == null) {
	            mainActivity.getPlaybackHelper().addConnectionListener(new ServiceChangeListener(this));
			}
			else {
    			final Song song = getCurrentSong();
                if( song != null ) {
                    SongActivity songPage = new SongActivity();
                    songPage.setSongId( song.songId );
                    mainActivity.getViewPagerManager().showFragment(songPage);
	    			shown = true;
	    		}
			}
		}
		else if( TAG_HOST_PLAY_PREVIEW.equalsIgnoreCase( host ) ) {
			String artist = uri.getQueryParameter("artist");
			String title = uri.getQueryParameter("title");
			if( StringUtils.isNotEmpty( artist ) && StringUtils.isNotEmpty( title ) ) {
                Song song = new Song();
                song.artist = Uri.decode( artist );
                song.title = Uri.decode( title );
                final ScreenNavigator nav = mainActivity.getViewPagerManager();
                // The lyrics page is opened before the preview starts, and shown reports only
                // whether the preview itself could be shown.
                ViewPagerFragmentNowPlayingLyrics.showFor( nav, song );
        		shown = mainActivity.getStoreSyncManager().showPreview( song.artist, null, song.title, "caller_uri" );
			}
		}
		else if( TAG_HOST_NEWS_FEED.equalsIgnoreCase( host ) ) {
            ViewPagerFragmentProfile pager = new ViewPagerFragmentProfile();
            pager.selectPage(NewsActivity.class.getCanonicalName(), NewsActivity.createNotificationArguments());
            mainActivity.getViewPagerManager().showFragment(pager);
            shown = true;
		}
		else if( TAG_HOST_SETTINGS.equalsIgnoreCase( host ) ) {
			mainActivity.showCustomizePreferences();
			shown = true;
		}
		else if( TAG_HOST_SEND_FEEDBACK.equalsIgnoreCase( host ) ) {
			mainActivity.sendFeedbackEmail();
		}
		else if( TAG_HOST_TOAST.equalsIgnoreCase( host ) ) {
			String message = Uri.decode(uri.getQueryParameter("message"));
			String length = uri.getQueryParameter("duration");
			String finish = uri.getQueryParameter("back");
			if (StringUtils.isNotEmpty(message)) {
				// Only duration=length_long, in any case, gives a long toast; any other value or a
				// missing one gives a short toast.
				int duration = ("length_long".equalsIgnoreCase(length) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				Toast.makeText(mainActivity, message, duration).show();
			}
			// back=true pops the top fragment, and only that counts as shown; a toast alone leaves
			// shown false.
			if (Boolean.parseBoolean(finish)) {
                ScreenNavigator nav = mainActivity.getViewPagerManager();
                nav.goBack(nav.getTopFragment());
                shown = true;
            }
		}
		else if( TAG_HOST_INTENT.equalsIgnoreCase( host ) ) {
			// handleIntentUri returns false on every path, so this branch never reports the URI as
			// shown.
			shown = handleIntentUri( uri );
		}
		else if( TAG_HOST_LOGIN.equalsIgnoreCase( host ) ) {
			String source = uri.getQueryParameter("network");
			String successUri = Uri.decode(uri.getQueryParameter("uri"));
			if( StringUtils.isNotEmpty( successUri ) ) {
				Uri res = Uri.parse( successUri );
				// When the success target is itself a webview URI of this app, its inner url
				// parameter is passed to the login dialog instead.
				if( TAG_SCHEME_UPSELL.equalsIgnoreCase( res.getScheme() ) &&
					TAG_HOST_WEBVIEW.equalsIgnoreCase( res.getHost() ) ) {
					//we want to parse out a result uri
					successUri = res.getQueryParameter("url");
				}
			}
			LoginSocialDialog social = new LoginSocialDialog();
			social.setLoginArguments(source, successUri);
			mainActivity.getViewPagerManager().showFragment(social);
			shown = true;
		}
        else if (TAG_HOST_SEARCH.equalsIgnoreCase( host )) {
            String query = uri.getQueryParameter("query");
            if (StringUtils.isNotEmpty(query)) {
                performSearch(query);
                shown = true;
            }
        }
        //pelvazo.com/h/<id>
        else if (host != null && host.endsWith("pelvazo.com")) {
            String path = uri.getPath();
            // A single leading slash is dropped so the path can be matched as h/<digits>; a bare
            // "/" is left unchanged.
            if (path.startsWith("/")) {
                if (path.length() > 1) {
                    path = path.substring(1);
                }
            }
            // matches needs the whole string to fit, so h/123 passes and gives id "123", while
            // h/123/x or h/abc do not.
            if (path.matches("^h/\\d+")) {
                String[] parts = path.split("/");
                if (parts.length == 2) {
                    String songId = parts[1];
                    SongDetailsFragment.showFor(mainActivity.getViewPagerManager(), songId, false, null);
                    shown = true;
                }
            }
        }
        else if( TAG_HOST_SESSIONM.equals( host ) ) {
            // SessionM URIs are only accepted when a SessionM object exists; exactly one path
            // segment, activity or action, is expected.
            if( mainActivity.getSessionM() != null ) {
                List<String> segs = uri.getPathSegments();
                if( segs != null && segs.size() == 1 ) {
                    String path = segs.get( 0 );
                    if( "activity".equals( path ) ) {
                        String type = uri.getQueryParameter( "screen" );
                        if( type != null ) {
                            // The introduction, portal and achievement screens are accepted and
                            // reported shown without any further call here.
                            if( "introduction".equals( type ) ) {
                                shown = true;
                            }
                            else if( "portal".equals( type ) ) {
                                shown = true;
                            }
                            else if( "achievement".equals( type ) ) {
                                shown = true;
                            }
                        }
                    }
                    else if( "action".equals( path ) ) {
                        String name = uri.getQueryParameter( "name" );
                        if( name != null ) {
                            shown = true;
                        }
                    }
                }
            }
        }
        else if( TAG_HOST_PHOTOSTREAM.equals( host ) ) {
            mainActivity.getViewPagerManager().showFragment( new DashboardPhotostreamFeedFragment() );
            shown = true;
        }
        else {
            new StringBuilder()
            .append( "Ignored unknown pelvazo:// URI: " )
            .append( uri.toString() );
        }
        return shown;
	}

    private void performSearch(String query) {
        // A # prefix goes to the hashtag grid with art enabled and the # removed; #summer searches
        // hashtags for summer.
        if (query.startsWith("#")) {
            HashtagGridFragment hashtagsFragment = new HashtagGridFragment();
            String textQuery = query.substring(1);
            CatSearchRequest.ParcelableRequest request = new CatSearchRequest.ParcelableRequest();
            request.setQuery(textQuery);
            request.getCategories().add(CatSearchRequest.Category.HASHTAGS);
            request.enableArt();
            Bundle arguments = new Bundle();
            arguments.putParcelable("request", request);
            hashtagsFragment.setArguments(arguments);
            mainActivity.getViewPagerManager().showFragment(hashtagsFragment);
        }
        else {
            // Any other text, including an @ prefix, becomes a category search built by
            // buildSearchRequest.
            CatSearchRequest.ParcelableRequest request = buildSearchRequest(query);
            CatSearchResultsActivity resultsPage = new CatSearchResultsActivity();
            resultsPage.setRequestArguments(request, true, false);
            mainActivity.getViewPagerManager().showFragment(resultsPage);
        }
    }

    private CatSearchRequest.ParcelableRequest buildSearchRequest( String query ) {
        CatSearchRequest.ParcelableRequest request = new CatSearchRequest.ParcelableRequest();
        // An @ or # prefix restricts the search to one category and is stripped; @abc searches
        // USERS for abc.
        if ( query.startsWith( "@" ) ) {
            request.getCategories().add( CatSearchRequest.Category.USERS );
            request.setQuery( query.substring( 1 ) );
        }
        else if ( query.startsWith( "#" ) ) {
            request.getCategories().add( CatSearchRequest.Category.HASHTAGS );
            request.setQuery( query.substring( 1 ) );
        }
        else {
            // Plain text searches all seven categories with the query unchanged.
            request.getCategories().add( CatSearchRequest.Category.ARTISTS );
            request.getCategories().add( CatSearchRequest.Category.HASHTAGS );
            request.getCategories().add( CatSearchRequest.Category.LYRICS );
            request.getCategories().add( CatSearchRequest.Category.MENTIONS );
            request.getCategories().add( CatSearchRequest.Category.SONGS );
            request.getCategories().add( CatSearchRequest.Category.USERS );
            request.getCategories().add( CatSearchRequest.Category.LOCAL );
            request.setQuery(query);
        }
        return request;
    }

    private void showNowPlaying() {
        mainActivity.createPlayerController().openNowPlaying();
    }

    private boolean handleProfileUri( final Uri uri, final List<String> segs ) {
        // Segments are checked in order and the first known one that has a non-empty uuid wins;
        // for /x/topArtists?uuid=u the segment x is skipped and top artists open.
        for( String seg : segs ) {
            // The uuid is read from the query on each pass, so every segment sees the same value.
            String uuid = uri.getQueryParameter( "uuid" );
            if( "playHistory".equals( seg ) ) {
                // A known segment without a uuid does not stop the loop; later segments still get
                // a chance.
                if( !StringUtils.isNotEmpty( uuid ) ) {
                    continue;
                }
                SongHistoryActivity history = new SongHistoryActivity();
                history.setUserArguments( uuid, false );
                mainActivity.getViewPagerManager().showFragment( history );
                return true;
            }
            else if( "topArtists".equals( seg ) ) {
                if( !StringUtils.isNotEmpty( uuid ) ) {
                    continue;
                }
                TopArtistsActivity topArtists = new TopArtistsActivity();
                Bundle args = new Bundle();
                args.putString( "user_uuid", uuid );
                topArtists.setArguments( args );
                mainActivity.getViewPagerManager().showFragment( topArtists );
                return true;
            }
            else if( "likesComments".equals( seg ) ) {
                if( !StringUtils.isNotEmpty( uuid ) ) {
                    continue;
                }
                LikesAndCommentsActivity likes = new LikesAndCommentsActivity();
                likes.setUserUuidArgument( uuid );
                mainActivity.getViewPagerManager().showFragment( likes );
                return true;
            }
            else if( "shares".equals( seg ) ) {
                if( !StringUtils.isNotEmpty( uuid ) ) {
                    continue;
                }
                SongHistoryActivity shares = new SongHistoryActivity();
                Bundle args = new Bundle();
                args.putString( "user_uuid", uuid );
                args.putString( "filter_string", "share" );
                args.putBoolean( "current_user", false );
                shares.setArguments( args );
                mainActivity.getViewPagerManager().showFragment( shares );
                return true;
            }
            else if( "followers".equals( seg ) ) {
                if( !StringUtils.isNotEmpty( uuid ) ) {
                    continue;
                }
                FansActivity fans = new FansActivity();
                fans.loadForUserState( new ListenerProfileInfo( uuid ) );
                mainActivity.getViewPagerManager().showFragment( fans );
                return true;
            }
            else if( "following".equals( seg ) ) {
                if( !StringUtils.isNotEmpty( uuid ) ) {
                    continue;
                }
                MusesActivity muses = new MusesActivity();
                muses.loadForUserState( new ListenerProfileInfo( uuid ) );
                mainActivity.getViewPagerManager().showFragment( muses );
                return true;
            }
            else if( "topSongs".equals( seg ) ) {
                if( !StringUtils.isNotEmpty( uuid ) ) {
                    continue;
                }
                TopSongsActivity topSongs = new TopSongsActivity();
                Bundle args = new Bundle();
                args.putString( "user_uuid", uuid );
                topSongs.setArguments( args );
                mainActivity.getViewPagerManager().showFragment( topSongs );
                return true;
            }
            else {
                new StringBuilder()
                .append( "Ignored unknown profile URI " )
                .append( uri );
            }
        }
        return false;
    }

    private boolean handleIntentUri( final Uri uri ) {
		final Intent intent = new Intent();
		// Each part of the target intent comes from a URI-decoded query parameter, and any part
		// that is missing or empty is simply left unset.
		String action = Uri.decode( uri.getQueryParameter("action") );
		if( StringUtils.isNotEmpty( action ) ) {
			intent.setAction( action );
		}
		
		final String categories = Uri.decode( uri.getQueryParameter("categories") );
		if( StringUtils.isNotEmpty( categories ) ) {
			// Categories are a comma-separated list; a,b adds category a and category b.
			String[] cats = categories.split( "," );
			for( String category : cats ) {
				intent.addCategory( category );
			}
		}
		
		final String data = Uri.decode( uri.getQueryParameter("data") );
		final String type = Uri.decode( uri.getQueryParameter("type") );
		if( StringUtils.isNotEmpty( data ) ) {
			// setDataAndType is used when both are present because setData clears the type and
			// setType clears the data.
			if( StringUtils.isNotEmpty( type ) ) {
				intent.setDataAndType( Uri.parse( data ), type );
			}
			else {
				intent.setData( Uri.parse( data ) );
			}
		}
		else if( StringUtils.isNotEmpty( type ) ) {
			intent.setType( type );
		}
		
		final String className = Uri.decode( uri.getQueryParameter("className") );
		final String packageName = Uri.decode( uri.getQueryParameter("packageName") );
		// An explicit component is set only when both package and class are given; either alone is
		// ignored.
		if( StringUtils.isNotEmpty( className ) && StringUtils.isNotEmpty( packageName ) ) {
			intent.setClassName( packageName, className );
		}
		
		final String flags = Uri.decode( uri.getQueryParameter("flags") );
		if( StringUtils.isNotEmpty( flags ) ) {
			try {
				int intValue = Integer.parseInt( flags );
				// The read and write URI grant bits are cleared before the flags are set; for
				// flags 268435457 (NEW_TASK 268435456 plus grant-read 1) the intent gets
				// 268435456.
				intent.setFlags( intValue & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION) );
			}
			catch( NumberFormatException exc ) {
			}
		}
		
		final String extras = Uri.decode( uri.getQueryParameter("extras") );
		if( StringUtils.isNotEmpty( extras ) ) {
			// this is a JSON string that will update the Intent
			try {
				JSONObject jObject = new JSONObject( extras );
				@SuppressWarnings("unchecked")
				Iterator<String> keys = jObject.keys();
				while( keys.hasNext() ) {
					String key = keys.next();
					try {
						// Each value is read as a string; "true" or "false" in any case is stored
						// as a boolean, an integer string as an int, anything else as a string, so
						// 1.5 is stored as the string "1.5".
						String value = jObject.getString( key );
						try {
							if( "true".equalsIgnoreCase( value ) || "false".equalsIgnoreCase( value ) ) {
								intent.putExtra( key, jObject.getBoolean( key ) );
							}
							else {
								int intValue = Integer.parseInt( value );
								intent.putExtra( key, intValue );
							}
						}
						catch( NumberFormatException exc ) {
							intent.putExtra( key, value );
						}
					} catch( JSONException above ) { }
				}
			} catch( JSONException e ) {
			}
		}
		
		final PackageManager pm = mainActivity.getPackageManager();
		// Activities, services and receivers are all resolved; if any match is private, nothing is
		// sent and the method returns false.
		if( reachesPrivateComponent( pm.queryIntentActivities( intent, 0 ) )
				|| reachesPrivateComponent( pm.queryIntentServices( intent, 0 ) )
				|| reachesPrivateComponent( pm.queryBroadcastReceivers( intent, 0 ) ) ) {
			return false;
		}

		final String method = Uri.decode( uri.getQueryParameter("method") );
		final String permission = Uri.decode( uri.getQueryParameter("permission") );
		// method chooses how the intent is sent; any other value or a missing one sends nothing.
		if( "startActivity".equals( method ) ) {
			try {
				mainActivity.startActivity( intent );
			}
			catch( ActivityNotFoundException exc ) {
				new StringBuilder()
				.append( "Unable to start activity for uri: " )
				.append( uri.toString() );
			}
		}
		else if( "startService".equals( method ) ) {
			try {
				mainActivity.startService( intent );
			}
			catch( SecurityException exc ) {
				new StringBuilder()
				.append( "Unable to start service for uri: " )
				.append( uri.toString() );
			}
		}
		else if( "sendBroadcast".equals( method ) ) {
			if( StringUtils.isNotEmpty( permission ) ) {
				mainActivity.sendBroadcast( intent, permission );
			}
			else {
				mainActivity.sendBroadcast( intent );
			}
		}
		else if( "sendOrderedBroadcast".equals( method ) ) {
			// An ordered broadcast is sent only when a permission is given.
			if( StringUtils.isNotEmpty( permission ) ) {
				mainActivity.sendOrderedBroadcast( intent, permission );
			}
		}
		else if( "sendStickyBroadcast".equals( method ) ) {
			mainActivity.sendStickyBroadcast( intent );
		}
		return false;
	}

	/** A target that is not exported or that needs a permission is one only this app's identity reaches. */
	private boolean reachesPrivateComponent( final List<ResolveInfo> targets ) {
		// A null list counts as reaching nothing.
		if( targets != null ) {
			for( ResolveInfo info : targets ) {
				// Activity and receiver matches fill activityInfo and service matches fill
				// serviceInfo; a match with neither is skipped.
				final ComponentInfo ci = (info.activityInfo != null) ? info.activityInfo : info.serviceInfo;
				final String permission = (info.activityInfo != null) ? info.activityInfo.permission
						: (info.serviceInfo != null) ? info.serviceInfo.permission : null;
				// Any single match that is not exported or that carries a permission makes the
				// whole list count as private.
				if( ci != null && ( !ci.exported || permission != null ) ) {
					return true;
				}
			}
		}
		return false;
	}

	private Song getCurrentSong() {
		// Reads the current value of the lifecycle helper's song state; callers treat null as
		// nothing playing and do not act.
		return mainActivity.getLifecycleHelper().getSongState().getValue();
	}
		
	private boolean handleWebUri( final Uri uri, final Intent intent ) {
		boolean handled = false;
		new StringBuilder()
		.append( "TWUriParser: Handling web uri " )
		.append( uri );
		List<String> paths = uri.getPathSegments();
		// A URI with no path segments cannot name a song or user, so it is left unhandled.
		if( paths.isEmpty() ) {
			return false;
		}
		
		String sub = paths.get( 0 );
		// shares and h both take the next segment as a song id; /shares/abc opens details for abc,
		// while /shares alone is not handled.
		if( "shares".equals( sub ) || "h".equals( sub ) ) {
			paths = paths.subList(1, paths.size());
			if( !paths.isEmpty() ) {
				String songId = paths.get(0);
				SongDetailsFragment.showFor(mainActivity.getViewPagerManager(), songId, false, null);
				handled = true;
			}
		}
		else if( "users".equals( sub ) ) {
			// The user segment is parsed with UserId.fromString and opened as a profile.
			paths = paths.subList(1, paths.size());
			if( !paths.isEmpty() ) {
				String userId = paths.get(0);
				UserProfileActivity profile = new UserProfileActivity();
				profile.setUserId( UserId.fromString( userId ) );
	    		mainActivity.getViewPagerManager().showFragment(profile);
				handled = true;
			}
		}
		else {
			// Short links are resolved by a redirect dialog that receives the full URI string.
			if( "tnw.ki".equals( uri.getHost() ) ) {
				new StringBuilder()
				.append( "TWUriParser: Got shortened URL: " )
				.append( uri );
	    		DialogFollowRedirects redirector = new DialogFollowRedirects();
	    		redirector.setShortenedUri( uri.toString() );
	    		mainActivity.getViewPagerManager().showFragment(redirector);
				handled = true;
			}
			else {
				// Other web paths are passed back out as a browsable VIEW intent for another app
				// to open; handled stays false.
				Intent viewIntent = new Intent( Intent.ACTION_VIEW);
				viewIntent.setData( intent.getData() );
				viewIntent.addCategory( Intent.CATEGORY_BROWSABLE );
				viewIntent.addCategory( Intent.CATEGORY_DEFAULT );
				mainActivity.startActivity( viewIntent );
			}
		}
		
		return handled;
	}

	// parses a playlist stream and plays either the station or the songs it lists
	void playPlaylistStream( final InputStream stream ) {
		// Called from the loader threads; the parsed songs are handed to the UI thread through
		// runOnUiThread.
		final Song[] songs = new PlsParser().parse( stream );
		if( songs.length != 0 ) {
			// Only the first entry's flags decide the case: a streamed first entry becomes a
			// station whose name and url are both its path, and the other entries are not used.
			if( Song.hasStreamedFlag( songs[0].flags ) ) {
				ShoutCastStation station = new ShoutCastStation();
				station.name = station.url = songs[0].path;
				mainActivity.runOnUiThread( new PlayStationTask( this, station ) );
			}
			else {
				// A list of plain entries is played as a whole.
				mainActivity.runOnUiThread( new PlaySongsTask( this, songs ) );
			}
		}
	}

	private class LoadFileCodesTask implements Runnable {

		Uri uri;
		
		public LoadFileCodesTask( final Uri uri ) {
			this.uri = uri;
		}
		
		public void run() {
			// The file path comes from the file URI, and the stream is closed in finally even when
			// parsing throws.
			File file = new File( uri.getPath() );
			try {
				InputStream is = new FileInputStream( file );
				try {
					playPlaylistStream( is );
				}
				finally {
					is.close();
				}
			}
			catch( IOException exc ) {
				// A missing file surfaces as FileNotFoundException, an IOException, and is logged
				// here like any other read error.
				Log.e( LoadFileCodesTask.class.getSimpleName(),
				"Unable to process playlist file " + uri.toString() + " due to read error." );
			}
		}
		
	}
	
	private class LoadHttpCodesTask implements Runnable {

		Uri uri;
		
		public LoadHttpCodesTask( final Uri uri ) {
			this.uri = uri;
		}
		
		public void run() {
			HttpGet get = new HttpGet( uri.toString() );
        	HttpParams httpParameters = new BasicHttpParams();
        	// Timeouts are in milliseconds: 3 s to connect and 5 s between reads, so a dead server
        	// fails the load instead of blocking this thread.
        	HttpConnectionParams.setConnectionTimeout( httpParameters, 3000 );
            HttpConnectionParams.setSoTimeout( httpParameters, 5000 );

            HttpClient httpclient = new DefaultHttpClient( httpParameters );
			try {
				HttpResponse response = httpclient.execute( get );
				HttpEntity entity = response.getEntity();

				// A response without a body is logged and nothing is played.
				if( entity != null ) {
					InputStream is = entity.getContent();
					try {
						playPlaylistStream( is );
					}
					finally {
						is.close();
					}
				} else {
 					Log.e( LoadHttpCodesTask.class.getSimpleName(),
 							"Unable to process playlist file " + uri.toString() + ": no content." );
 				}
			} catch( ClientProtocolException e ) {
				Log.e( LoadHttpCodesTask.class.getSimpleName(),
						"Unable to process playlist file " + uri.toString() + " due to protocol error." );
			} catch (IOException e) {
				Log.e( LoadHttpCodesTask.class.getSimpleName(),
						"Unable to process playlist file " + uri.toString() + " due to read error." );
			}
			finally {
				// Each load builds its own client, so its connection manager is shut down here to
				// release connections whether the load worked or failed.
				httpclient.getConnectionManager().shutdown();
			}
		}
		
	}

    public static void putNewsItemType( final Intent intent, final NewsNotifierResponse.Item.Type type ) {
        // The enum is stored by name, or as a null string extra when type is null, under a key
        // prefixed with this class name.
        intent.putExtra( INTERNAL_NEWS_ITEM_TYPE,
                (type == null) ? null : type.name() );
    }

	public static boolean isPelvazoUri( final String uriStr ) {
		// A non-empty string whose scheme equals the constant exactly, with a case-sensitive
		// compare, counts as an app URI; the configured app scheme is not checked here.
		return ( !TextUtils.isEmpty( uriStr) ) &&
			TAG_SCHEME_UPSELL.equals( Uri.parse(uriStr).getScheme() );
    }

}
