/*
 * Drawer panel of playback controls: title, artist, play/pause, previous, next, repeat, shuffle,
 * queue and library buttons, and a seek slider with position and duration text. While the view is
 * resumed it binds song, status, shuffle and repeat state from the activity's lifecycle helper and
 * registers a track listener with the playback helper; onSuspendView undoes all of this. Numbered
 * commands go out through sendCommand's throttle to a message handler, and long presses post
 * repeating seek tasks on handler. The seeking flag, set while the slider is touched, stops player
 * updates from moving the slider under the finger.
 */
package com.pelvazo.lyricplayer.android.player;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.activity.ActivityStateManager;
import com.pelvazo.lyricplayer.android.activity.TimeListener;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.EventCallback;
import com.pelvazo.lyricplayer.android.fragments.SlidingDrawerFragment;
import com.pelvazo.lyricplayer.android.views.ExtendedSlidingDrawer;
import com.pelvazo.lyricplayer.android.views.HorizontalSlider;
import com.pelvazo.lyricplayer.android.views.TouchEventListener;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

public class MusicPlayerControlsFragment extends SlidingDrawerFragment implements TouchEventListener {

    private TextView songTitleView;
    private TextView songArtistView;
    private ImageButton playButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    HorizontalSlider progressSlider;
    private TextView positionView;
    private TextView durationView;

    /**
     * True from a touch down or move on the slider until the touch is cancelled or refreshControls
     * runs. While true, setProgress and updateSecondaryProgress do nothing.
     */
    boolean seeking;

    private ValueBinding<Song> songState;
    private ValueBinding<MPDStatus.STATUS> statusState;
    private ValueBinding<Boolean> shuffleState;
    private ValueBinding<PlayerRepeatMode> repeatState;

    final Handler handler = new Handler();
    /**
     * Time of the last sendCommand call, whether or not that command was sent.
     */
    private long lastCommandTime = 0;
    /**
     * The two long-press tasks share a class and differ only in their argument. Each long-press
     * helper removes the other task before posting its own.
     */
    final PlayerSeekRepeatRunnable idleTask = new PlayerSeekRepeatRunnable(this, 0);
    final PlayerSeekRepeatRunnable playTask = new PlayerSeekRepeatRunnable(this, 1);
    /**
     * Posted whenever the status becomes buffering or a communications error.
     */
    private Runnable bufferingTask = new BufferingPollRunnable(this);

    private EventCallback playerListener = new PlayerControlsRefreshListener(this);

    private final TimeListener serviceListener = new PlayerSeekListener(this);

    private final Handler commandHandler = new PlayerControlsMessageHandler(this);

    private Runnable seekEndTask = new PlayerControlsUpdateRunnable(this);

    // ==== Lifecycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These two bindings are made once and rebound on every resume. The song and status
        // bindings are instead recreated in onResumeView and nulled in onSuspendView.
        shuffleState = new ValueBinding<Boolean>();
        repeatState = new ValueBinding<PlayerRepeatMode>();
    }

    @Override
    protected View createRotatedView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(Layouts.music_player_panel, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Volume keys adjust the music stream while this activity is shown.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        openDrawer();
    }

    @Override
    protected final void onResumeView() {
        super.onResumeView();

        ActivityStateManager sm = ((MainTabbedActivity) getActivity()).getLifecycleHelper();

        // New bindings are made on each resume; the null checks in onSuspendView cover a suspend
        // without a preceding resume.
        songState = new ValueBinding<Song>();
        songState.bindCurrent(sm.getSongState(), new PlayerSongChangeListener(this));

        statusState = new ValueBinding<MPDStatus.STATUS>();
        statusState.bindCurrent(sm.getPlayerStatusState(), new PlayerStatusChangeListener(this));

        shuffleState.bindCurrent(sm.getShuffleState(), new PlayerBooleanChangeListener(this));

        repeatState.bindCurrent(sm.getRepeatState(), new PlayerRepeatModeListener(this));

        ((MainTabbedActivity) getActivity()).getPlaybackHelper().addTrackListener(serviceListener);
    }

    @Override
    protected final void onSuspendView() {
        if (songState != null) {
            songState.unbind();
            songState = null;
        }

        if (statusState != null) {
            statusState.unbind();
            statusState = null;
        }

        shuffleState.unbind();
        repeatState.unbind();

        ((MainTabbedActivity) getActivity()).getPlaybackHelper().removeTrackListener(serviceListener);

        super.onSuspendView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any repeating seek task so it does not keep running after the fragment pauses.
        handler.removeCallbacks(playTask);
        handler.removeCallbacks(idleTask);
    }

    @Override
    protected final void trackScreen() {
        // no analytics is tracked from panel.
    }

    /**
     * Removes the fragment listener that onLayoutReady adds.
     */
    @Override
    public final void onReleaseView() {
        ((MainTabbedActivity) getActivity()).removeFragmentListener(playerListener);

        super.onReleaseView();
    }

    @Override
    protected void onLayoutReady(Bundle savedInstanceState, boolean firstView) {
        super.onLayoutReady(savedInstanceState, firstView);

        // the bottom area below the screen, hidden while it held nothing, shows the controls
        ((MainTabbedActivity) getActivity()).updateBottomLayout();
        // The drawer is set from the inflated layout before it is opened.
        setDrawer((ExtendedSlidingDrawer) getView().findViewById(IdRes.music_controls_drawer));
        openDrawer();

        ((MainTabbedActivity) getActivity()).addFragmentListener(playerListener);

        songTitleView = (TextView) getView().findViewById(IdRes.song_title);
        songArtistView = (TextView) getView().findViewById(IdRes.song_artist);
        // Selected text views can run marquee scrolling when the layout asks for it.
        if (songTitleView != null) songTitleView.setSelected(true);
        if (songArtistView != null) songArtistView.setSelected(true);

        ImageButton queueButton = (ImageButton) getView().findViewById(IdRes.queue);
        if (queueButton != null) {
            ViewUtils.setClickListener(queueButton, new PlayerPlayQueueNavClickListener(this));
        }

        playButton = (ImageButton) getView().findViewById(IdRes.play);
        if (playButton != null) {
            ViewUtils.setClickListener(playButton, new PlayerControlsToggleClickListener(this));
        }

        prevButton = (ImageButton) getView().findViewById(IdRes.prev);
        if (prevButton != null) {
            ViewUtils.setClickListener(prevButton, new PlayerControlsAltClickListener(this));
            prevButton.setOnLongClickListener(new PlayerControlsLongPressListener(this));
        }

        nextButton = (ImageButton) getView().findViewById(IdRes.next);
        if (nextButton != null) {
            ViewUtils.setClickListener(nextButton, new PlayerControlsClickListener(this));
            nextButton.setOnLongClickListener(new PlayerControlsAltLongPressListener(this));
        }

        ImageButton repeatButton = (ImageButton) getView().findViewById(IdRes.repeat);
        if (repeatButton != null) {
            ViewUtils.setClickListener(repeatButton, new PlayerControlsModeFiveClickListener(this));
        }

        ImageButton libraryNavButton = (ImageButton) getView().findViewById(IdRes.library);
        if (libraryNavButton != null) {
            ViewUtils.setClickListener(getView().findViewById(IdRes.library), new PlayerArtistsNavClickListener(this));
        }

        ImageButton shuffleButton = (ImageButton) getView().findViewById(IdRes.shuffle);
        if (shuffleButton != null) {
            ViewUtils.setClickListener(shuffleButton, new PlayerControlsModeFourClickListener(this));
        }

        // The slider reports touches to onMotion, because this fragment is its TouchEventListener.
        progressSlider = (HorizontalSlider)getView().findViewById(IdRes.h4);
        if (progressSlider != null) {
            progressSlider.setOnProgressTouchEventListener(this);
            progressSlider.setShowThumb(true);
        }
        positionView = (TextView)getView().findViewById(IdRes.time_position);
        durationView = (TextView) getView().findViewById(IdRes.time_duration);

        ActivityStateManager sm = ((MainTabbedActivity) getActivity()).getLifecycleHelper();

        // Initial icons come from the current values; a null value leaves the icon as the layout
        // has it.
        Boolean shuffle = sm.getShuffleState().getValue();
        if (shuffle != null) {
            updateShuffleButton(shuffle);
        }

        PlayerRepeatMode repeat = sm.getRepeatState().getValue();
        if (repeat != null) {
            updateRepeatButton(repeat);
        }
    }

    protected void updateSong(Song song) {
        // A song without a duration (one from outside the library) takes the player's once it has
        // opened it. Still zero or less leaves the slider max and duration text untouched.
        long duration = song.duration;
        // A failed player query is swallowed and the song's own value stays. Example: song
        // duration 0 and a player duration of 215 set the slider max to 215 and format the
        // duration text.
        if (duration <= 0) {
            try {
                duration = getPlaybackDuration();
            } catch (Exception ignore) {
            }
        }
        if (duration > 0) {
            // The text is rewritten only when the max changes, and it is skipped when the layout
            // has no slider.
            if (progressSlider != null && progressSlider.getMax() != duration) {
                progressSlider.setMax(duration);
                if (durationView != null) {
                    durationView.setText(StringUtils.formatTime(duration));
                }
            }
        }

        if (songTitleView != null) {
            songTitleView.setText(song.title);
        }

        if (songArtistView != null) {
            songArtistView.setText(song.artist);
        }
    }

    protected final void onStatusChanged(MPDStatus.STATUS status) {
        // Only these two statuses post the buffering task; every other status skips the switch.
        switch (status) {
            case COMMUNICATIONS_ERROR:
            case BUFFERING:
                handler.post(bufferingTask);
                break;
        }

        // Playing: the player has opened the song, so a duration it lacked is known now.
        if (status == MPDStatus.STATUS.PLAYING) {
            Song song = ((MainTabbedActivity) getActivity()).getLifecycleHelper().getSongState().getValue();
            if (song != null) {
                updateSong(song);
            }
        }

        updatePlayButton(status);
    }

    @Override
    protected final void onTouchStateChanged(boolean state) {
        // When the touch ends, any long-press seek task stops repeating.
        if (!state) {
            handler.removeCallbacks(playTask);
            handler.removeCallbacks(idleTask);
        }
    }

    /**
     * Unlike seekToPosition, this method passes service errors to the caller. It does nothing
     * without a service.
     */
    protected final void seekTo(int seconds) throws Exception {
        if (getMusicService() != null) {
            getMusicService().seekTo(seconds);
        }
    }

    /**
     * Throws to the caller; skipForwardQuiet does the same step but swallows errors.
     */
    protected final void skipForward() throws Exception {
        if (getMusicService() != null) {
            getMusicService().playNext();
        }
    }

    protected final void skipBack() {
        if (getMusicService() != null) {
            try {
                getMusicService().playPrevious();
            } catch (Exception ignore) {
            }
        }
    }

    protected final void stopPlayer() {
        if (getMusicService() != null) {
            try {
                getMusicService().stop();
            } catch (Exception ignore) {
            }
        }
    }

    protected final void skipForwardQuiet() {
        if (getMusicService() != null) {
            try {
                getMusicService().playNext();
            } catch (Exception ignore) {
            }
        }
    }

    private void sendCommand(int command) {
        // Sends only when more than 400 ms have passed since the last call, and the time is
        // updated even when a command is dropped. Example: taps at 0, 300 and 800 ms send the
        // first, drop the second, and send the third, because 800 - 300 = 500.
        if ((System.currentTimeMillis() - lastCommandTime) > 400) {
            commandHandler.sendEmptyMessage(command);
        }

        lastCommandTime = System.currentTimeMillis();
    }

    private void updateSecondaryProgress(long progress) {
        if (!seeking && progressSlider != null) {
            progressSlider.setSecondaryProgress(progress);
        }
    }

    /**
     * Both getters return 0 without a service and leave service errors to the caller.
     */
    int getPlaybackPosition() throws Exception {
        return getMusicService() != null ? getMusicService().getPlayTime() : 0;
    }

    int getPlaybackDuration() throws Exception {
        return getMusicService() != null ? (int) getMusicService().getStatus().totalTime : 0;
    }

    @Override
    public final void onMotion(MotionEvent e, long position) {
        // Down and move only update the position text. Up seeks and schedules seekEndTask a second
        // later, leaving seeking set until then. Cancel clears seeking without seeking.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                seeking = true;
                updatePositionText(position);
                break;
            case MotionEvent.ACTION_CANCEL:
                seeking = false;
                break;
            case MotionEvent.ACTION_UP:
                seekToPosition(position);
                handler.postDelayed(seekEndTask, 1000);
                break;
        }
    }

    protected void seekToPosition(long progress) {
        if (getMusicService() != null) {
            try {
                if (getMusicService().getStatus() != null) {
                    // Seeks only when the service reports a status. The position is cast to int.
                    getMusicService().seekTo((int) progress);
                }
            } catch (Exception ignore) {
            }
        }
    }

    protected final void setProgress(long progress) {
        // Ignored while the slider is touched, so player updates do not fight the finger.
        if (!seeking) {
            if (progressSlider != null) {
                progressSlider.setProgress(progress);
            }
            updatePositionText(progress);
        }
    }

    private void updatePositionText(long progress) {
        if (positionView != null) {
            positionView.setText(StringUtils.formatTime(progress));
        }
    }

    // ==== the buttons: next and previous go through the command handler, which drops repeats
    // within 400 ms; a long press seeks every 300 ms until the touch ends

    static void handleClick(MusicPlayerControlsFragment fragment) {
        // Codes 1 and 2 go through the 400 ms throttle; setPlayerMode sends 4 and 5 the same way.
        fragment.sendCommand(1);
    }

    static void handleAltClick(MusicPlayerControlsFragment fragment) {
        fragment.sendCommand(2);
    }

    static void handleAltLongPress(MusicPlayerControlsFragment fragment) {
        // Removing the other task first keeps at most one long-press task queued.
        fragment.handler.removeCallbacks(fragment.playTask);
        fragment.handler.post(fragment.idleTask);
    }

    static void handleLongPress(MusicPlayerControlsFragment fragment) {
        fragment.handler.removeCallbacks(fragment.idleTask);
        fragment.handler.post(fragment.playTask);
    }

    /** Play or pause. */
    static void handleToggle(MusicPlayerControlsFragment fragment) {
        if (fragment.getMusicService() != null) {
            try {
                // pause() is called for both play and pause, without the throttle that sendCommand
                // applies.
                fragment.getMusicService().pause();
            } catch (Exception ignore) {
            }
        }
    }

    /** 4 turns shuffle on or off, 5 goes to the next repeat mode. */
    static void setPlayerMode(MusicPlayerControlsFragment fragment, int mode) {
        fragment.sendCommand(mode);
    }

    /** A seek by the slider ended: the slider follows the player again. */
    static void refreshControls(MusicPlayerControlsFragment fragment) {
        // Seeking must be cleared first, or setProgress would ignore the player's position.
        fragment.seeking = false;
        try {
            fragment.setProgress(fragment.getPlaybackPosition());
        } catch (Exception ignore) {
        }
    }

    /** The host says the player changed: the buttons show its state again. */
    final void refreshState() {
        ActivityStateManager sm = ((MainTabbedActivity) getActivity()).getLifecycleHelper();
        // The status may be null, and updatePlayButton ignores a null status.
        updatePlayButton(sm.getPlayerStatusState().getValue());
        Boolean shuffle = sm.getShuffleState().getValue();
        if (shuffle != null) {
            updateShuffleButton(shuffle);
        }
        PlayerRepeatMode repeat = sm.getRepeatState().getValue();
        if (repeat != null) {
            updateRepeatButton(repeat);
        }
    }

    protected void updatePlayButton(MPDStatus.STATUS status) {
        if (playButton != null && status != null) {
            // Buffering counts as playing, so the pause icon shows while the stream fills.
            boolean isPlaying = status == MPDStatus.STATUS.PLAYING
                    || status == MPDStatus.STATUS.BUFFERING;

            playButton.setImageResource(isPlaying
                    ? Drawable2.btn_nowplaying_pause
                    : Drawable2.btn_nowplaying_play);
        }
    }

    void updateRepeatButton(PlayerRepeatMode mode) {
        ImageButton repeatButton = (ImageButton) findView(IdRes.repeat);
        if(repeatButton != null) {
            // NONE shows the disabled loop icon, PLAYLIST the loop icon, and any other mode the
            // single-song icon.
            if (mode == PlayerRepeatMode.NONE) {
                repeatButton.setImageResource(Drawable2.btn_nowplaying_loop_disabled);
            } else if (mode == PlayerRepeatMode.PLAYLIST) {
                repeatButton.setImageResource(Drawable2.btn_nowplaying_loop);
            } else {
                repeatButton.setImageResource(Drawable2.btn_nowplaying_loop_single);
            }
        }
    }

    void updateShuffleButton(Boolean shuffle) {
        ImageButton shuffleButton = (ImageButton) findView(IdRes.shuffle);
        if (shuffleButton != null) {
            // Unboxes the value; both callers skip a null shuffle state.
            if (shuffle) {
                shuffleButton.setImageResource(Drawable2.btn_nowplaying_shuffle);
            } else {
                shuffleButton.setImageResource(Drawable2.btn_nowplaying_shuffle_disabled);
            }
        }
    }

    protected final ImageButton getPlayButton() {
        return playButton;
    }

    protected final HorizontalSlider getProgressSlider() {
        return progressSlider;
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return null;
    }

    @Override
    public final String getTitle(boolean shortTitle) {
        return null;
    }
}
