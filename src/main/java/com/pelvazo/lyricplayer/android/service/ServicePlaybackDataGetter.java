/*
 * Gathers playback data for a song in a background service and delivers it by starting the
 * caller's callback intent with the result under the info extra. startForSong sends the request,
 * and onStartCommand resets state and calls processState. processState walks a NONE, TAGS,
 * ALBUM_ART, DONE sequence: it may read art from tags in a debug build, then try album art through
 * the app's bitmap decoder. While a task or bitmap request is pending the walk pauses;
 * onGettingArtFromTagsCompleted clears the task and calls processState to continue. When the walk
 * is done or fails, the service resets and stops itself.
 */
package com.pelvazo.lyricplayer.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcelable;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.resources.Dimens;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ServicePlaybackDataGetter extends Service {
	private static final String namePrefix = ServicePlaybackDataGetter.class.getCanonicalName() + '.';

	private static final String 	REQUEST_DATA_ACTION = namePrefix + "REQUEST_DATA";
	
	/**
	 * Shared by all instances; ArtFromTagsTask runs on it rather than on the default AsyncTask
	 * executor.
	 */
	private static final Executor executor = com.pelvazo.common.task.AsyncTaskBase.createExecutor("ServicePlaybackDataGetter", 1, 5);
	
	/**
	 * data and state are null when idle; reset clears both along with the callback.
	 */
	PlaybackData data;
	BitmapRequest artRequest;
	
	private State state;
	PlaybackDataGetterTask<?> loadTask;
	private Intent callback;

	/**
	 * Called when the tags task is done, with the art it found or null.
	 */
	void onGettingArtFromTagsCompleted(Bitmap art) {
		new StringBuilder("ServicePlaybackDataGetter::onGettingArtFromTagsCompleted: has.art=").append(art != null);
		// Clearing loadTask first is required because processState does nothing while a task is
		// set. With state already TAGS, the call moves on to album art, which it fetches only if
		// art is still null.
		this.loadTask = null;
		this.data.art = art;
		processState();
	}
	
	/**
	 * Also: if the song is null or isIncomplete returns without doing anything
	 */
	public static void startForSong(Context context, Song song, Intent callback) {
		try {
			// Any failure building or sending the intent is caught and ignored, so callers never
			// see an exception.
			if (null == context || null == song || song.isIncomplete()) {
				return;
			}

			Intent serviceIntent = new Intent(context, ServicePlaybackDataGetter.class);
			serviceIntent.setAction(REQUEST_DATA_ACTION);

			// The song is sent as a Parcelable, matching the getParcelableExtra read in
			// onStartCommand.
			serviceIntent.putExtra("song", (Parcelable) song);
			serviceIntent.putExtra("callback", callback);
			context.startService(serviceIntent);
		} catch (Throwable e) {
			StringBuilder sb = new StringBuilder();
			sb.append("ServicePlaybackDataGetter::startForSong: failed:");
		  	sb.append(" song[").append(song).append("]");
		}
	}

	public static PlaybackData getDataFromIntent(Intent intent) {
		// Returns null for a null intent, a missing extra, or any error while reading it.
		try {
			PlaybackData pbd = null;
	    	if (null != intent) {
	    		 pbd = intent.getParcelableExtra(
	    				 			"info"
	    				 );
	    	}
	    	return pbd;
		} catch (Throwable e) {
			// unreadable extra: no data
		}
		return null;
	}

	private int artSize;

	@Override
	public void onCreate() {
		super.onCreate();
		Resources res = getResources();
		// Read once in pixels and used as both width and height for tag art and album art.
		this.artSize = res.getDimensionPixelSize(Dimens.notification_art_size);
		
		new StringBuilder("ServicePlaybackDataGetter::onCreate: art.sz=").append(this.artSize);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean tryToStop = true;
		try {
			new StringBuilder("ServicePlaybackDataGetter::onStartCommand: startId=").append(startId)
					.append(" intent=").append(intent)
					.append(" intent.extras:[").append(AndroidUtils.describeExtras(intent)).append("]");
		  
			if (null != intent) {
				String action = intent.getAction();
				if (!REQUEST_DATA_ACTION.equals(action)) {
					new StringBuilder("ServicePlaybackDataGetter::onStartCommand: unknown request[").append(action)
							.append("]");
				} else {
					Song song = intent.getParcelableExtra("song");
					if (null != song && !song.isIncomplete()) {
						Intent callbackIntent = intent.getParcelableExtra("callback");
						// A repeat request for the song being fetched keeps the work in progress
						// and only swaps the callback, so the newer caller gets the result.
						if (isBusy() && song.equals(this.data.song)) {
							//already fetching data about the requested song -- just update the callback
							this.callback = callbackIntent;
						} else {
							//reset our state for the new request
							reset();
							
							this.callback = callbackIntent;
							this.data = new PlaybackData(song);
							this.state = State.NONE;
							
							//begin
							processState();
							tryToStop = false; //processState stops the service itself once done
						}
					}
				}
			}
		} catch (Throwable e) {
			StringBuilder sb = new StringBuilder();
			sb.append("ServicePlaybackDataGetter::onStartCommand: failed:");
		  	sb.append(" startId=").append(startId);
			sb.append(" intent=").append(intent);
			sb.append(" intent.extras:[").append(AndroidUtils.describeExtras(intent)).append("]");
		}
		
		// Reached when the request was ignored or only updated the callback; stopSelf is skipped
		// while a fetch is still pending.
		if (tryToStop && !isBusy()) {
			stopSelf();
		}
		return Service.START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		reset();
		super.onDestroy();
	}

	private void reset() {
		if (null != loadTask) {
			loadTask.releaseGetter();
			// cancel(false) does not interrupt a task that is already running.
			loadTask.cancel(false);
			loadTask = null; //get rid of it even if it couldn't be cancelled
		}
		if (null != artRequest) {
			artRequest.cancel();
			artRequest = null; //get rid of it even if it couldn't be cancelled
		}
		this.data = null;
		this.callback = null;
		this.state = null;
	}
	
	private boolean isBusy() {
		// True only while a fetch is pending for the current data; used to decide whether the
		// service may stop.
		return null != this.data && (null != this.loadTask || null != this.artRequest);
	}
	
	final void processState() {
		boolean tryToFinish = true;
		try {
			// The labelled block lets each step jump to the shared finish code. If a task or
			// request is already pending, the block is skipped and the method goes straight to
			// finishing with tryToFinish still true.
			process: if (null == this.loadTask && null == this.artRequest) {
				if (null == this.data || null == this.state) {
					break process;
				}
		
				if (this.state == State.NONE) {
					this.state = State.TAGS;
					
					//if we don't have art, and are in the debug configuration, try to see
					// if a tag exists
					if (null == this.data.art && ((LyricPlayerLib) getApplication()).isDebug() 
						&& this.data.song.songId > 0) {
						
						this.loadTask = new ArtFromTagsTask(this, this.data.song.songId, this.artSize);
						this.loadTask.executeOnExecutor(executor, new Void[0]);
					}
					 
					if (isBusy()) {
						tryToFinish = false;
						break process;
					}
				}
				
				if (this.state == State.TAGS) {
					this.state = State.ALBUM_ART;
					
					//if we don't have art, still, then fetch from twapi
					if (null == this.data.art) {
						
						AlbumArtRequest aaReq = new AlbumArtRequest(
													this.data.song,
													this.artSize, 
													this.artSize
									   		);
						
						String uri = aaReq.buildLibraryUri();
						
						// TimeUnit.DAYS.toMillis(7) passes 604,800,000 milliseconds to the
						// request.
						BitmapRequest bitmapReq = new BitmapRequest(
												uri, 
												BitmapType.URL,
												TimeUnit.DAYS.toMillis(7),
												new PlaybackArtCallback(this)
							   			  );
						
						this.data.art = ((LyricPlayerLib) getApplication())
										.requireDataCache()
										.getBitmapDecoder()
										.decode(bitmapReq);
						
						//not cached: wait for the request to complete
						if (null == this.data.art) {
							// Keeping the request makes isBusy true, so the walk pauses at
							// ALBUM_ART.
							this.artRequest = bitmapReq;
						}
					}
					
					if (isBusy()) {
						tryToFinish = false;
						break process;
					}
				}

				// Reached without a pause only when no task or request was started, so art may
				// still be null here.
				this.state = State.DONE;
			}

			if (tryToFinish) {
				new StringBuilder("ServicePlaybackDataGetter::processState: completed data:[").append(this.data)
						.append("]");

				//we have art if we could, and the data is ready to be broadcast.. go
				if (null != this.callback && null != this.data) {
					// The callback intent is started as a service, with the data parcelled under
					// info, the key getDataFromIntent reads.
					this.callback.putExtra("info", this.data);
					startService(this.callback);
				}
			}
		} catch (Exception e) {
			// Any exception still resets and stops the service without delivering the callback.
			tryToFinish = true;
		}
		if (tryToFinish) {
			// reset cancels leftover work and clears state before stopping, so a later start
			// begins from scratch.
			reset();
			stopSelf();
		}
	}

/**
 * Steps of processState in order; DONE is set just before delivery, and state is null when idle.
 */
enum State {NONE, TAGS, ALBUM_ART, DONE};
}
