/*
 * Shows a compact player in the side navigator with the song title, artist and cover art, a play
 * button that shows pause or stop, a skip button, and optional shuffle and repeat buttons. All of
 * its state comes from the hosting MainTabbedActivity's ActivityStateManager. onActivityCreated
 * wires the click listeners and sets the icons from the current state values. onResume binds five
 * ValueBinding fields to the song, status, mode, shuffle and repeat states, and onPause unbinds
 * them. The shuffle and repeat buttons may be missing from the layout, so every lookup of them is
 * null-checked.
 */
package com.pelvazo.lyricplayer.android.home;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvazo.common.DeviceUtils;
import com.pelvazo.common.media.MPDStatus.MODE;
import com.pelvazo.common.media.MPDStatus.STATUS;
import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.activity.ActivityStateManager;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.views.RemoteImageView3;

/**
 * The package-private methods below can be reached by the listener classes in this package, each
 * of which is built with this fragment.
 */
public class SideMiniPlayer extends AbsFragment {

    /**
     * Returns null whatever the value of compact.
     */
    @Override
    public final String getTitle(boolean compact) {
        return null;
    }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        return null;
    }

    /**
     * One binding per observed state. They are created in onCreate, bound in onResume and unbound
     * in onPause, so they must exist before the first onResume.
     */
    private ValueBinding<Song> songObserver;
    private ValueBinding<STATUS> statusObserver;
    private ValueBinding<MODE> modeObserver;
    private ValueBinding<Boolean> shuffleObserver;
    private ValueBinding<PlayerRepeatMode> repeatObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.side_mini_player, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bindings are created here because onCreate runs before onResume, which binds them,
        // and before onPause, which unbinds them.
        songObserver = new ValueBinding<Song>();
        statusObserver = new ValueBinding<STATUS>();
        modeObserver = new ValueBinding<MODE>();
        shuffleObserver = new ValueBinding<Boolean>();
        repeatObserver = new ValueBinding<PlayerRepeatMode>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // click events
        ViewUtils.setOnClickListener((ImageButton) findView(R.id.button_play_pause_stop), new SideMiniPlayerClickListener(this));
        ViewUtils.setOnClickListener((ImageButton) findView(R.id.button_skip), new SideMiniPlayerActionClickListener(this));
        // The layout may have no shuffle button, so a listener is attached only when the button is
        // found.
        ImageButton shuffleBtn = (ImageButton) findView(R.id.button_shuffle);
        if (shuffleBtn != null) {
            ViewUtils.setOnClickListener(shuffleBtn, new SideMiniPlayerPlaybackClickListener(this));
        }
        // The repeat button is optional in the same way as the shuffle button.
        ImageButton repeatBtn = (ImageButton) findView(R.id.button_repeat);
        if (repeatBtn != null) {
            ViewUtils.setOnClickListener(repeatBtn, new SideMiniPlayerQueueClickListener(this));
        }
        ViewUtils.setOnClickListener((RemoteImageView3) findView(R.id.cover), new SideMiniPlayerOpenPlayerClickListener(this));
        // updateButtons reads the mode, status and song values directly from the state manager, so
        // the buttons are correct before the bindings in onResume start.
        updateButtons();

        // The cast assumes the host is a MainTabbedActivity; any other activity throws
        // ClassCastException.
        ActivityStateManager lifecycleHelper = ((MainTabbedActivity) getActivity()).getLifecycleHelper();

        // A null value means the state is not known yet, so the icon keeps whatever the layout
        // sets.
        Boolean shuffleValue = lifecycleHelper.getShuffleState().getValue();
        if (shuffleValue != null) {
            setShuffleIcon(shuffleValue);
        }

        PlayerRepeatMode repeatMode = lifecycleHelper.getRepeatState().getValue();
        if (repeatMode != null) {
            setRepeatIcon(repeatMode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ActivityStateManager lifecycleHelper = ((MainTabbedActivity) getActivity()).getLifecycleHelper();

        // The song uses bindWithValue with a null argument, while the other four states use
        // bindCurrent.
        songObserver.bindWithValue(lifecycleHelper.getSongState(), null, new SideMiniPlayerSongListener(this));
        statusObserver.bindCurrent(lifecycleHelper.getPlayerStatusState(), new SideMiniPlayerUpdateListener(this));
        modeObserver.bindCurrent(lifecycleHelper.getPlayerModeState(), new SideMiniPlayerRefreshListener(this));
        shuffleObserver.bindCurrent(lifecycleHelper.getShuffleState(), new SideMiniPlayerFlagListener(this));
        repeatObserver.bindCurrent(lifecycleHelper.getRepeatState(), new SideMiniPlayerRepeatModeListener(this));
    }

    @Override
    public void onPause() {
        // Each binding made in onResume is released here, before super.onPause runs.
        songObserver.unbind();
        statusObserver.unbind();
        modeObserver.unbind();
        shuffleObserver.unbind();
        repeatObserver.unbind();
        super.onPause();
    }

    // The player service's pause plays or pauses; the manager's status and position requests
    // toggle shuffle and step the repeat mode.
    void togglePlayback() {
        // getMusicService() is checked for null first, so with no service the click does nothing.
        // A RemoteException is caught and ignored, which leaves the UI unchanged.
        try {
            if (getMusicService() != null) getMusicService().pause();
        } catch (RemoteException e) {
        }
    }

    /**
     * Same null check and RemoteException handling as togglePlayback, but the service call is
     * playNext.
     */
    void skipToNext() {
        try {
            if (getMusicService() != null) getMusicService().playNext();
        } catch (RemoteException e) {
        }
    }

    void toggleShuffle() {
        ((MainTabbedActivity) getActivity()).getPlaybackHelper().requestStatus();
    }

    void cycleRepeatMode() {
        ((MainTabbedActivity) getActivity()).getPlaybackHelper().requestPosition();
    }

    /**
     * song must not be null, because isIncomplete() is called on it without a check. The method
     * also needs the fragment's view to exist, since it calls getView().
     */
    void updateSong(Song song) {
        TextView titleView = (TextView) findView(R.id.song_title);
        TextView artistView = (TextView) findView(R.id.song_artist);
        RemoteImageView3 coverView = (RemoteImageView3) getView().findViewById(R.id.cover);
        if (song.isIncomplete()) {
            // INVISIBLE, unlike GONE, keeps the space of the text rows, so the layout does not
            // move. A null URL clears the cover.
            titleView.setVisibility(View.INVISIBLE);
            artistView.setVisibility(View.INVISIBLE);
            coverView.setUrl(null);
        } else {
            titleView.setVisibility(View.VISIBLE);
            artistView.setVisibility(View.VISIBLE);
            // empty or "<unknown>" tags fall back to the localized placeholders
            String artist = song.artist;
            // For example, an artist that is null, "" or "<unknown>" shows the unknown_artist
            // string, and "Abc" is shown as is. The title follows the same rule with
            // unknown_track.
            String artistText = TextUtils.isEmpty(artist) || "<unknown>".equals(artist)
                    ? getString(R.string.unknown_artist) : artist;
            String title = song.title;
            titleView.setText(TextUtils.isEmpty(title) || "<unknown>".equals(title)
                    ? getString(R.string.unknown_track) : title);
            artistView.setText(artistText);
            // One device-dependent size is used for both width and height, so the cover request is
            // square.
            int coverSize = DeviceUtils.getCoverSize(getActivity());
            coverView.setUrl(new AlbumArtRequest(song, coverSize, coverSize).buildLibraryUri(), BitmapType.COVER);
        }
    }

    /**
     * Works from the current state values, any of which may be null. A null status counts as not
     * playing, and a null song counts as incomplete.
     */
    final void updateButtons() {

        ActivityStateManager lifecycleHelper = ((MainTabbedActivity) getActivity()).getLifecycleHelper();

        MODE mode = lifecycleHelper.getPlayerModeState().getValue();
        ImageButton playButton = (ImageButton) findView(R.id.button_play_pause_stop);
        ImageButton skipButton = (ImageButton) findView(R.id.button_skip);
        ImageButton shuffleBtn = (ImageButton) findView(R.id.button_shuffle);
        ImageButton repeatBtn = (ImageButton) findView(R.id.button_repeat);

        STATUS status = lifecycleHelper.getPlayerStatusState().getValue();

        // True only for PLAYING or BUFFERING. Any other status, including null, shows the play
        // icon.
        boolean hasPlayer = (status == STATUS.PLAYING || status == STATUS.BUFFERING);
        
        // In SHOUTCAST mode, skip, shuffle and repeat are hidden, and the main button switches
        // between stop and play.
        if (mode == MODE.SHOUTCAST) {
            skipButton.setVisibility(View.GONE);
            if (hasPlayer) {
                playButton.setImageResource(R.drawable.icon_stop);
            } else {
                playButton.setImageResource(R.drawable.icon_play);
            }
            if (shuffleBtn != null) {
                shuffleBtn.setVisibility(View.GONE);
            }
            if (repeatBtn != null) {
                repeatBtn.setVisibility(View.GONE);
            }
        } else {
            Song s = lifecycleHelper.getSongState().getValue();
            // Defaults to true, so with no song the skip button is hidden.
            boolean isIncomplete = true;
            if (s != null) {
                isIncomplete = s.isIncomplete();
            }
            if (isIncomplete) {
                // An incomplete song hides skip. For example, a song whose isIncomplete() is false
                // shows skip again on the next call.
                skipButton.setVisibility(View.GONE);
            } else {
                skipButton.setVisibility(View.VISIBLE);
            }

            if (status == STATUS.PLAYING || status == STATUS.BUFFERING) {
                playButton.setImageResource(R.drawable.icon_pause);
            } else {
                playButton.setImageResource(R.drawable.icon_play);
            }

            // Visibility is set back explicitly because an earlier SHOUTCAST pass may have left
            // these buttons GONE.
            if (shuffleBtn != null) {
                shuffleBtn.setVisibility(View.VISIBLE);
            }
            if (repeatBtn != null) {
                repeatBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * booleanValue() throws on null, so callers must pass a non-null Boolean; onActivityCreated
     * checks for null first. True shows icon_shuffle and false shows the disabled icon.
     */
    void setShuffleIcon(Boolean shuffleState) {
        ImageButton shuffleButton = (ImageButton) findView(R.id.button_shuffle);
        if(shuffleButton != null) {
            if (shuffleState.booleanValue()) {
                shuffleButton.setImageResource(R.drawable.icon_shuffle);
            } else {
                shuffleButton.setImageResource(R.drawable.icon_shuffle_disabled);
            }
        }
    }

    /**
     * NONE maps to the disabled icon and PLAYLIST to icon_repeat. Every other value, including
     * null, falls through to icon_repeat_one.
     */
    void setRepeatIcon(PlayerRepeatMode mode) {
        ImageButton repeatButton = (ImageButton) findView(R.id.button_repeat);
        if(repeatButton != null) {
            if(mode == PlayerRepeatMode.NONE) {
                repeatButton.setImageResource(R.drawable.icon_repeat_disabled);
            } else if(mode == PlayerRepeatMode.PLAYLIST) {
                repeatButton.setImageResource(R.drawable.icon_repeat);
            } else {
                repeatButton.setImageResource(R.drawable.icon_repeat_one);
            }
        }
    }

}
