/*
 * Drives an Android MediaPlayer, keeps a State for it and tells registered StateListeners whenever
 * the state type changes. play resets the player, starts a LoadTask that fetches the URL, and
 * moves to LOADING. The task calls prepareUrl, and the player's onPrepared callback starts
 * playback and moves to PLAYING. Player errors, failed starts and buffering timeouts go through
 * setErrorState, which releases the player and stops with an error code. LoadTask shares lock,
 * surfaceHolder, urlSource and loadTask with this class.
 */
package com.pelvazo.lyricplayer.android.common;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Vector;

public class MediaPlayerWrapper implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    /**
     * Bits tested with hasFlag; the public constructor passes no flags. WATCH_BUFFERING enables
     * the buffering timeout, and bit 2 makes onVideoSizeChanged measure against the full display.
     */
    private static final int EXTERNAL_AUDIO_SESSION = 4;
    private static final int WATCH_BUFFERING = 1;
    private Runnable bufferTimeout = new BufferTimeoutTask(this);
    /**
     * -1 means no progress has been seen, so the next buffering update, even at 0 percent, counts
     * as a rise and can arm the timeout.
     */
    private int bufferingPercent = -1;
    private AudioManager audioManager = null;
    private Context context = null;
    /**
     * Monitor that LoadTask waits on until a valid surface exists; surfaceCreated notifies it.
     */
    final Object lock = new Object();
    /**
     * At most one load is pending: play cancels the previous one through resetPlayer, and LoadTask
     * clears this field when it finishes.
     */
    LoadTask loadTask = null;
    private final Handler handler = new Handler();
    private final int flags;
    private MediaPlayer mediaPlayer = null;
    private boolean paused = false;
    /**
     * Set after start() succeeds; releasePlayer resets the player only when this is true or a full
     * release is asked for.
     */
    private boolean playing = false;
    /**
     * Kept scaled by 1000000; onPrepared divides by the same factor before seekTo and skips the
     * seek at 0.
     */
    private long seekPosition = 0;
    private SurfaceView surfaceView = null;
    SurfaceHolder surfaceHolder = null;
    private State<? extends StatePayload> state = new State<>(State.STOPPED, new IntValue(0));
    private final Vector<StateListener> stateListeners = new Vector<>();
    private String url = null;
    UrlSource urlSource = null;

    public MediaPlayerWrapper(Context context) {
        this(context, 0);
    }

    private MediaPlayerWrapper(Context context, int flags) {
        this.context = context;
        this.surfaceView = null;
        this.flags = flags;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (this.surfaceView != null) {
            this.surfaceHolder = this.surfaceView.getHolder();
            if (Build.VERSION.SDK_INT < 11) {
                this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            this.surfaceHolder.setKeepScreenOn(true);
            this.surfaceHolder.addCallback(this);
        }
    }

    /**
     * resetPlayer runs first, so listeners still receive the final STOPPED change before they are
     * removed.
     */
    public final void release() {
        resetPlayer(true);
        this.stateListeners.removeAllElements();
        if (this.surfaceHolder != null) {
            this.surfaceHolder.removeCallback(this);
        }
        this.audioManager = null;
        this.surfaceView = null;
        this.surfaceHolder = null;
        this.context = null;
        this.urlSource = null;
    }

    public final void play(UrlSource urlSource) {
        // Cancels any pending load and stops the current media, but keeps the player instance for
        // prepareUrl to reuse.
        resetPlayer(false);
        this.url = null;
        this.urlSource = urlSource;
        this.paused = false;
        this.seekPosition = 0;
        this.seekPosition *= 1000000;
        this.loadTask = new LoadTask(this, (byte) 0);
        this.loadTask.execute(new Void[0]);
        // LOADING matters to onPrepared, which does not start playback while the state is STOPPED.
        setState(new State(1));
    }

    public final void stop() {
        resetPlayer(false);
    }

    private void resetPlayer(boolean releaseMediaPlayer) {
        releasePlayer(releaseMediaPlayer);
        setState(new State(State.STOPPED, new IntValue(0)));
    }

    /**
     * Only PAUSED or PLAYING accept a seek; in any other state the request is dropped without a
     * state change.
     */
    public final void seek(int position) {
        if (this.state.getType() == State.PAUSED || this.state.getType() == State.PLAYING) {
            if (!seekInternal(position)) {
                new StringBuilder("MediaPlayer: Failed to seek url: ").append(this.url).append(", pos: ").append(position);
                setErrorState(32770);
            }
            return;
        }
        new StringBuilder("MediaPlayer: Failed to seek - invalid state: ").append(this.state.getType());
    }

    public final int getDuration() {
        int duration = -1;
        if ((this.state.getType() == State.PAUSED || this.state.getType() == State.PLAYING) && this.mediaPlayer != null) {
            try {
                duration = this.mediaPlayer.getDuration();
            } catch (Exception e) {
            }
        }
        return duration;
    }

    public final int getCurrentPosition() {
        // There is no state check here: with no player, the null access throws inside the try and
        // the method returns -1.
        int position = -1;
        try {
            position = this.mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
        }
        return position;
    }

    /**
     * Called by LoadTask with the fetched URL; creates the player on first use and starts
     * prepareAsync. Returns false on IllegalStateException or IOException, which LoadTask turns
     * into error 32772.
     */
    protected final boolean prepareUrl(String url) {
        this.url = url;
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            this.playing = false;
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnVideoSizeChangedListener(this);
            this.mediaPlayer.setOnErrorListener(this);
        }
        try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(this.url);
            // The display is attached only to a surface that is already valid; otherwise the
            // player is prepared without one.
            if (this.surfaceHolder != null && this.surfaceHolder.getSurface().isValid()) {
                this.mediaPlayer.setDisplay(this.surfaceHolder);
            }
            this.mediaPlayer.prepareAsync();
            return true;
        } catch (IllegalStateException e) {
            StringBuilder sb = new StringBuilder("MediaPlayer: Failed to play media player: ");
            sb.append(e);
            return false;
        } catch (IOException e) {
            StringBuilder sb2 = new StringBuilder("MediaPlayer: Failed to play media player: ");
            sb2.append(e);
            return false;
        }
    }

    /**
     * Returns false when there is no player or start() throws IllegalStateException; onPrepared
     * then sets error 32770.
     */
    private boolean startPlayback() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.start();
                this.playing = true;
                return true;
            } catch (IllegalStateException e) {
                StringBuilder sb = new StringBuilder("MediaPlayer: Failed to play media player: ");
                sb.append(e);
            }
        }
        return false;
    }

    /**
     * Shared teardown for stop, play, completion, errors and release. It cancels the pending load
     * and the buffer timeout, detaches the five player listeners and stops a playing player. It
     * then resets or destroys the player as playing and releaseMediaPlayer require.
     */
    protected void releasePlayer(boolean releaseMediaPlayer) {
        if (this.loadTask != null) {
            this.loadTask.cancel();
            this.loadTask = null;
        }
        cancelBufferTimeout();
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setOnBufferingUpdateListener(null);
                this.mediaPlayer.setOnCompletionListener(null);
                this.mediaPlayer.setOnErrorListener(null);
                this.mediaPlayer.setOnPreparedListener(null);
                this.mediaPlayer.setOnVideoSizeChangedListener(null);
            }
            if (this.mediaPlayer.isPlaying()) {
                try {
                    this.mediaPlayer.stop();
                } catch (IllegalStateException e) {
                }
            }
            // Reset happens after a successful start() or when releasing. Otherwise the instance is
            // kept and reused by prepareUrl.
            if (this.playing || releaseMediaPlayer) {
                try {
                    this.mediaPlayer.reset();
                } catch (IllegalStateException e2) {
                }
                // Only a full release destroys the instance and sets the field to null; prepareUrl
                // then builds a new one.
                if (releaseMediaPlayer) {
                    try {
                        this.mediaPlayer.release();
                    } catch (IllegalStateException e3) {
                    }
                    this.mediaPlayer = null;
                }
            }
        }
    }

    private boolean seekInternal(int position) {
        if (hasFlag(EXTERNAL_AUDIO_SESSION)) {
            throw new AssertionError("Not implemented yet!");
        }
        // Returns true in PAUSED or PLAYING even with no player or when seekTo throws; only a
        // wrong state gives false.
        if (this.state.getType() == State.PAUSED || this.state.getType() == State.PLAYING) {
            if (this.mediaPlayer != null) {
                try {
                    this.mediaPlayer.seekTo(position);
                } catch (IllegalStateException e) {
                    StringBuilder sb = new StringBuilder("MediaPlayer: Failed to seek media player: ");
                    sb.append(e);
                }
            }
            return true;
        }
        StringBuilder sb2 = new StringBuilder("MediaPlayer: Failed to seek media player - invalid state: ");
        sb2.append(this.state.getType());
        return false;
    }

    /**
     * Always releases the player. The code reaches listeners through the IntValue payload: 32770 for
     * playback errors, 32771 for a buffer timeout, 32772 and 32773 from LoadTask.
     */
    final void setErrorState(int errorType) {
        releasePlayer(true);
        // setState ignores a change that keeps the type, so an error while already STOPPED is not
        // announced and the stored payload keeps its earlier code.
        setState(new State(State.STOPPED, new IntValue(errorType)));
    }

    public final State<? extends StatePayload> getState() {
        return this.state;
    }

    public final UrlSource getUrlSource() {
        return this.urlSource;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Only a change of type is stored and announced. A new state of the same type is discarded, so
     * PLAYING with another payload leaves the current PLAYING state and its data unchanged.
     */
    private final void setState(State<? extends StatePayload> newState) {
        if (this.state.getType() != newState.getType()) {
            State<? extends StatePayload> oldState = this.state;
            this.state = newState;
            StringBuilder sb = new StringBuilder("MediaPlayer:setState: ");
            sb.append(oldState);
            sb.append(", ");
            sb.append(this.state);
            notifyStateChanged(oldState, this.state);
        }
    }

    private final void notifyStateChanged(State<? extends StatePayload> oldState, State<? extends StatePayload> newState) {
        for (int i = 0; i < this.stateListeners.size(); i++) {
            this.stateListeners.elementAt(i).onStateChanged(this, oldState, newState);
        }
    }

    /**
     * Vector keeps duplicates, so a listener added twice is called twice per change; remove drops
     * only the first copy.
     */
    public final void addStateListener(StateListener stateListener) {
        this.stateListeners.add(stateListener);
    }

    public final void removeStateListener(StateListener stateListener) {
        this.stateListeners.remove(stateListener);
    }

    /**
     * Acts only while PLAYING. A rise in percent below 100, with WATCH_BUFFERING set, restarts the
     * 15-second bufferTimeout, so error 32771 needs 15 s without progress. For updates 20, 20, 35
     * the timer starts at 20, keeps running over the repeat, and restarts at 35.
     */
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (this.state.getType() == State.PLAYING) {
            if (percent > this.bufferingPercent) {
                cancelBufferTimeout();
                this.bufferingPercent = percent;
                if (this.bufferingPercent < 100 && hasFlag(WATCH_BUFFERING)) {
                    this.handler.postDelayed(this.bufferTimeout, 15000);
                }
            }
            IntState bufferingState = new IntState(1);
            bufferingState.setSecondary(percent);
            setState(new State(State.PLAYING, bufferingState));
            if (percent >= 100) {
                setState(new State(State.PLAYING, new IntState(0)));
                return;
            }
            return;
        }
        cancelBufferTimeout();
    }

    public void onCompletion(MediaPlayer mp) {
        // The payload 1 marks a natural end. The player instance is kept for reuse.
        releasePlayer(false);
        setState(new State(State.STOPPED, new IntValue(1)));
    }

    public void onPrepared(MediaPlayer mp) {
        StringBuilder sb = new StringBuilder("MediaPlayer: media player prepared, paused: ");
        sb.append(this.paused);
        sb.append(" URL: ");
        sb.append(this.url);
        if (this.seekPosition > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            this.mediaPlayer.seekTo((int) (this.seekPosition / 1000000));
        }
        // paused moves to PAUSED without starting. A STOPPED state leaves the prepared player
        // unstarted and unreported. Otherwise start() decides between PLAYING and error 32770.
        if (this.paused) {
            setState(new State(3));
        } else if (this.state.getType() == 0) {
            StringBuilder sb2 = new StringBuilder("MediaPlayer: Failed to play - invalid state: ");
            sb2.append(this.state.getType());
        } else {
            if (startPlayback()) {
                setState(new State(State.PLAYING, new IntState(0)));
            } else {
                StringBuilder sb3 = new StringBuilder("MediaPlayer: Failed to play url: ");
                sb3.append(this.url);
                setErrorState(32770);
            }
        }
    }

    /**
     * Sizes the view to the video's aspect ratio inside the target area. An 800x400 video (ratio
     * 2.0) in a 1000x1000 view is the wider one, so height becomes 1000 / 2.0 = 500 and the view
     * is laid out at 1000x500. Flag bit 2 measures against the display instead of the view.
     */
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if ((this.context instanceof Activity) && this.surfaceView != null && this.surfaceHolder != null) {
            DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
            int screenWidth = hasFlag(2) ? metrics.widthPixels : this.surfaceView.getWidth();
            int screenHeight = hasFlag(2) ? metrics.heightPixels : this.surfaceView.getHeight();
            float videoAspectRatio = ((float) width) / ((float) height);
            if (videoAspectRatio > ((float) screenWidth) / ((float) screenHeight)) {
                screenHeight = Math.round(((float) screenWidth) / videoAspectRatio);
            } else {
                screenWidth = Math.round(((float) screenHeight) * videoAspectRatio);
            }
            ViewGroup.LayoutParams layoutParams = this.surfaceView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            this.surfaceView.setLayoutParams(layoutParams);
            this.surfaceView.invalidate();
            this.surfaceHolder.setFixedSize(width, height);
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not follow up with
     * onCompletion.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setErrorState(32770);
        return true;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Wakes a LoadTask waiting in doInBackground for a valid surface; notify wakes a single
     * waiter.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (this.lock) {
            this.lock.notify();
        }
    }

    /**
     * Playback cannot go on without its display, so the wrapper stops and then detaches the
     * display from a kept player instance.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        resetPlayer(false);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDisplay(null);
        }
    }

    private void cancelBufferTimeout() {
        this.bufferingPercent = -1;
        this.handler.removeCallbacks(this.bufferTimeout);
    }

    private boolean hasFlag(int flag) {
        return (this.flags & flag) != 0;
    }
}
