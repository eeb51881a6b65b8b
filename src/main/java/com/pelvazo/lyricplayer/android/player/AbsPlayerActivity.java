/*
 * Drives the lyrics player screen. It takes player status updates from the service, keeps the
 * current status and an optional override song, and from these fills the title, artist, album art
 * and animated lyric views. Status flows through onStatusUpdate, which filters by mode, into
 * setStatus, which stores it and posts a StatusUpdateRunnable when the song differs.
 * handleStatusChange reacts to playing, finished and error states, and several of these close the
 * screen through handlePlaybackEnd. Song edits returned from SongActivity are held as pending
 * until the next accepted status lets them be sent to the service. Listeners are registered in
 * onResume and removed in onPause only while isSyncEnabled holds.
 */
package com.pelvazo.lyricplayer.android.player;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongLyrics;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.activity.PlayerListener;
import com.pelvazo.lyricplayer.android.activity.TimeListener;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.common.activity.LanguageSelectionActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.dialog.AddToPlaylistDialog;
import com.pelvazo.lyricplayer.android.common.dialog.InfoDialog;
import com.pelvazo.lyricplayer.android.common.dialog.StandardButtonDialogBase;
import com.pelvazo.lyricplayer.android.fragments.KeepBacklight;
import com.pelvazo.lyricplayer.android.player.module.LyricsSlidingDrawer;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;
import com.pelvazo.lyricplayer.android.player.module.ModuleFragment;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.android.tageditor.activity.SongActivity;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;
import com.pelvazo.lyricplayer.android.views.AnimatedLyricView;

public abstract class AbsPlayerActivity extends ModuleFragment implements TimeListener, KeepBacklight, ResultCallback {

    private final Handler handler = new Handler();

    private final PlayerListener playbackListener = new PlayerStatusListener(this);

    /**
     * editedSong is the song changed by the details editor, waiting to be sent to the service.
     * overrideSong, while non-null, takes precedence over the status song in getCurrentSong.
     */
    private Song editedSong, overrideSong;

    /**
     * Set by onResult after a successful edit and consumed by the next non-null accepted status in
     * onStatusUpdate.
     */
    private boolean songEditPending;

    private ProgressDialog progressDialog;

    protected MPDStatus status;

    protected MPDStatus.MODE mode = MPDStatus.MODE.LOCAL;

    private TextView titleView, artistView;

    private ProgressBar bufferingBar;

    AnimatedLyricView lyricView;

    private AlbumArtView albumArtView;

    Cancellable lyricCache;

    /**
     * Last raw time reported to onTimeChanged, before -1 is mapped to 0.
     */
    long currentPosition;

    private Song likeSongAfterLogin;

    private boolean showCommentsAfterLogin;

    private boolean playbackStarted = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are loaded before the superclass callback runs, so fields a subclass reads in
        // getCurrentSong are set before anything that callback triggers.
        onLoadArguments(savedInstanceState);
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // These keys match the ones written in onSaveInstanceState.
            likeSongAfterLogin = savedInstanceState.getParcelable("like_song_after_login");
            showCommentsAfterLogin = savedInstanceState.getBoolean("show_comments_after_login", false);
        }
    }

    protected void onLoadArguments(Bundle savedInstanceState) {
    }

    @Override
    protected View createRotatedView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.player_module_lyrics_art_vid, parent, false);
        return view;
    }

    @Override
    protected void onLayoutReady(Bundle state, boolean forceReload) {
        super.onLayoutReady(state, forceReload);

        // find the album art
        albumArtView = (AlbumArtView) getView().findViewById(R.id.art);

        // update the albumArt if the layout was just rebuilt
        updateAlbumArt();

        // The buy button exists only in some layouts, so it is set up only when found.
        View buyButton = findView(R.id.buy);
        if (buyButton != null) {
            PelvaZoAnalytics analytics = getAnalytics();

            buyButton.setVisibility(View.VISIBLE);
            ((MainTabbedActivity) getActivity()).getApplication();
            ViewUtils.setClickListener(buyButton, new RingtoneClickListener(this, analytics));
        }

        titleView = (TextView) getView().findViewById(R.id.song_title);
        artistView = (TextView) getView().findViewById(R.id.song_artist);

        if (null != titleView) {
            // Selected state is what allows a TextView with marquee ellipsizing to scroll. These
            // views can be missing from a layout, hence the null checks.
            titleView.setSelected(true);
        }

        if (null != artistView) {
            artistView.setSelected(true);
        }

        updateTitleViews();

        PreferenceTools preferenceTools = getPreferenceTools();
        lyricView = (AnimatedLyricView) getView().findViewById(R.id.lyrics);

        // setup the listener for lyric loading
        lyricView.attach(new LyricLoadListener(this), preferenceTools);

        //setup the sync button
        View syncButton = lyricView.findViewById(R.id.sync_button);
        ViewUtils.setClickListener(syncButton, new SyncLyricsClickListener(this));

        // let us know how the buffering is coming along
        bufferingBar = (ProgressBar) getView().findViewById(R.id.music_progress_buffering);

        // make sure we get the newly loaded layout using the current song
        if (null != getCurrentSong()) {
            // This sets overrideSong to the same song, and the next step clears it again. After a
            // rebuild the current song therefore comes from status, while the new views are filled
            // right away.
            onSongChanged(getCurrentSong(), forceReload);
        }

        overrideSong = null;

        lyricView.reload();

        lyricView.setShowSyncIndicator(false);

        // the lyrics drawer only exists in some layouts
        LyricsSlidingDrawer drawer = (LyricsSlidingDrawer) getView().findViewById(R.id.drawer);

        if (drawer != null) {
            applyDrawerState(drawer, preferenceTools);

            drawer.setOnDrawerCloseListener(new ServiceDisconnectListener(this));
            drawer.setOnDrawerOpenListener(new ServiceErrorListener(this));
            drawer.setOnDrawerPartialOpenListener(new PlayerErrorListener(this));
        }
    }

    /**
     * A stored position of 0 means nothing was saved, so the drawer falls back to default position
     * 1. Otherwise it gets the value dispatchModuleAction last stored.
     */
    protected void applyDrawerState(LyricsSlidingDrawer drawer, PreferenceTools pref) {
        int drawerPosition = pref.getLyricsDrawerPosition();
        if (0 != drawerPosition) {
            drawer.setDrawerPosition(drawerPosition);
        } else {
            drawer.setDefaultPosition(1);
        }
    }

    private void updateAlbumArt() {

        Song s = getCurrentSong();

        // pick the data mode from bit 2 of the song flags
        int vMode = s != null && 2 == (s.flags & 2) ? 265 : 271;

        // albumArtView must already be found, which onLayoutReady ensures before it calls this. A
        // null song still reaches setSong.
        albumArtView.setDataMode(vMode);
        albumArtView.setSong(s);
    }

    protected boolean isSyncEnabled() {
        return true;
    }

    @Override
    public final boolean isAttached() {
        return isAdded();
    }

    /**
     * Returns true when the id matches a handled item, so the caller can stop looking for a
     * handler. Unknown ids return false.
     */
    protected final boolean onMenuItemSelected(long id) {
        if (id == R.id.menu_add_to_playlist) {
            Context ctx = getActivity().getApplicationContext();
            AddToPlaylistDialog dlg = new AddToPlaylistDialog(getActivity(), new PlaylistAddListener(this, ctx));
            dlg.showAddToPlaylist();
        } else if (id == R.id.menu_set_song_as_ringtone) {
            // setAsRingtone returns the song title on success and null on failure, which chooses
            // between the two toasts.
            String title = MediaStoreUtils.setAsRingtone(getActivity().getApplicationContext(), status.songId);
            if (null != title) {
                String msg = getString(R.string.ringtone_set, title);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            } else {
                String msg = getString(R.string.ringtone_failed);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.menu_delete_song) {

            // get the confirmation to delete
            InfoDialog dlg = new InfoDialog(getActivity());
            String msg = getResources().getQuantityString(R.plurals.N_delete_items, 1);

            // The delete confirmation gets one runnable for each button.
            StandardButtonDialogBase.showDialog(dlg, msg, new SongLoadRunnable(this), new EmptyPlayerRunnable(this));

        } else if (id == R.id.menu_edit_song_details) {
            int songId = status.songId;

            SongActivity activity = new SongActivity();
            activity.setSongId(songId);
            // Request code 1 is the one onResult checks to pick up the edited artist, title and
            // art flags.
            getPager().openForResult(activity, this, 1);

        } else if (id == R.string.lyrics_language) {
            getPager().open(new LanguageSelectionActivity());
        } else {
            return false;
        }
        return true;
    }

    /**
     * Playback ended (the queue finished, or the song could not be played): the now playing
     * screen closes.
     */
    final void handlePlaybackEnd() {
        // A detached fragment has no pager, so nothing is done.
        if (getActivity() == null) {
            return;
        }
        ScreenNavigator navigator = getPager();
        Fragment top = navigator.getTopFragment();
        // Only a ModuleViewPagerFragment on top is popped, so a different screen opened above the
        // player stays in place.
        if (top instanceof ModuleViewPagerFragment) {
            navigator.goBack(top);
        }
    }

    /**
     * The lyrics drawer came to rest: -10001 open, -10002 closed, otherwise the position reached.
     * The position is kept for the next player page.
     */
    static void dispatchModuleAction(AbsPlayerActivity activity, int action) {
        // For example, an open drawer (-10001) is stored as 2, a closed drawer (-10002) as 3, and
        // 57 stays 57. Nothing is written when the fragment is detached.
        int position = action == -10001 ? 2 : action == -10002 ? 3 : action;
        if (activity.getActivity() != null) {
            activity.getPreferenceTools().setLyricsDrawerPosition(position);
        }
    }

    protected void deleteSong(Song s) {
        IPlayerService service = getMusicService();
        if (null != service) {
            // Removing the song from the service queue first keeps the player from holding a
            // deleted id.
            try {
                // A RemoteException is swallowed, so the song is still deleted from storage below.
                service.removeIds(new int[]{s.songId});
            } catch (RemoteException e) {
                // not much i can do, the song won't get removed
            }
        }

        Activity activity = getActivity();
        MediaStoreUtils.deleteSongs(activity.getApplicationContext(), new int[]{s.songId});

        int count = 1;
        // The quantity is fixed at one because exactly one song is deleted.
        String info = getResources().getQuantityString(R.plurals.N_tracks_deleted_from_storage, count, count);
        Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
    }

    public final void onStatusUpdate(MPDStatus stat) {
        // A null status counts as valid and later falls through setStatus unchanged. A non-null
        // status is accepted when its mode equals this screen's mode or is IDLE. Anything else
        // resets the player controller instead.
        boolean isValid = null == stat ? true : mode == stat.mode || MPDStatus.MODE.IDLE == stat.mode;
        try {
            if (!isValid) {
                new StringBuilder("Status is not acceptable: ").append(stat.mode);
                ((MainTabbedActivity) getActivity()).createPlayerController().reset(true);
            } else {
                if (songEditPending && null != stat) {
                    // The first non-null accepted status consumes the pending edit. The edit reaches the
                    // service only if that status is for the edited song; otherwise it is dropped.
                    // If the service call fails, the edit stays pending.
                    songEditPending = false;
                    if (editedSong.songId == stat.songId) {
                        IPlayerService service = getMusicService();
                        service.updateSongInfo(editedSong);
                    }
                }
                setStatus(stat);
            }
        } catch (RemoteException e) {
            getString(R.string.pelvazo);
            e.toString();
            // If updateSongInfo failed, the status is still applied and the edit is marked pending
            // again for the next status.
            if (isValid) {
                songEditPending = true;
                setStatus(stat);
            }
        }
    }

    public final MPDStatus getStatus() {
        return status;
    }

    public final synchronized void setStatus(MPDStatus stat) {

        // Null statuses are ignored, so status keeps its last non-null value.
        if (null == stat) {
            return;
        }

        if (stat.status == MPDStatus.STATUS.NO_PLAYABLE_FILES) {
            Toast.makeText(getActivity(), R.string.no_playable_files, Toast.LENGTH_LONG).show();
            handlePlaybackEnd();
        } else if (stat.status == MPDStatus.STATUS.UNSUPPORTED_CODEC) {
            Toast.makeText(getActivity(), R.string.unsupported_file_type, Toast.LENGTH_LONG).show();
            handlePlaybackEnd();
        }

        MPDStatus previousStatus = status;
        // When the previous status is null, the whole condition short-circuits and getCurrentSong
        // is never reached. The comparison is against getCurrentSong, so a set overrideSong is
        // what the incoming song is compared to.
        if (previousStatus == null || !getCurrentSong().equals(stat.toSong())) {
            // The runnable runs later on the handler, after status below has already been
            // replaced.
            handler.post(new StatusUpdateRunnable(this, stat));
        }

        // set the new status
        status = stat;
    }

    public void onSongChanged(Song song, boolean clearPager) {
        overrideSong = song;
        lyricView.setSong(getCurrentSong(), getPreferenceTools().getDefaultLanguageCode(), true);
        updateTitleViews();
        updateAlbumArt();
    }

    private void updateTitleViews() {
        if (getCurrentSong() != null) {
            if (titleView != null)
                titleView.setText(getCurrentSong().title);
            if (artistView != null)
                artistView.setText(getCurrentSong().artist);
        }
    }

    public Song getCurrentSong() {
        // For example, with overrideSong null and a status present, this returns a new song built
        // from the status. With both null it returns null.
        return (null != overrideSong) ? overrideSong : (status != null ? status.toSong() : null);
    }

    public final SongLyrics getLyrics() {
        return lyricView != null ? lyricView.getLyrics() : null;
    }

    @Override
    public void onTimeChanged(long position) {
        // -1 is kept here raw. Only the value sent to the lyric view is mapped to 0.
        currentPosition = position;

        if (lyricView != null) {
            // map -1 to zero
            position = position == -1 ? 0 : position;

            // set the lyric position
            if (lyricView != null)
                lyricView.setPosition(position);
        }
    }

    protected void handleStatusChange(MPDStatus stat) {

        // check if there is an actual change in songs
        int songChanged = status != null && getCurrentSong().equals(stat.toSong()) ? 0 : 1;

        // set this status to the crnt incoming
        setStatus(stat);

        switch (stat.status) {
            case PLAYING:
                if (songChanged != 0) {
                    MainTabbedActivity f = ((MainTabbedActivity) getActivity());

                    // Menus are closed only when a new song starts playing, so menus stay open
                    // across play and pause of the same song.
                    f.closeOptionsMenu();
                    f.closeContextMenu();
                }

                if (bufferingBar != null && bufferingBar.getVisibility() == View.VISIBLE) {
                    bufferingBar.setVisibility(View.GONE);
                }

                playbackStarted = false;
                break;
            case PLAYLIST_FINISHED:
                handlePlaybackEnd();
                break;
            case COMMUNICATIONS_ERROR:
                // The song built from the status decides the message in handleSongError.
                Song s = stat.toSong();
                handleSongError(s);
                break;
            case SD_ERROR:
                Toast.makeText(getActivity(), R.string.no_music_to_paly_card_error, Toast.LENGTH_LONG).show();
                handlePlaybackEnd();
                break;
            default:
        }

    }

    protected void handleSongError(Song s) {
        if (null != s) {
            String info;
            // Songs with the low flag get a message naming "artist - title". Others get a generic
            // communications error. A null song shows nothing and leaves the screen open.
            if (Song.hasLowFlag(s.flags)) {
                String msg = getString(R.string.error_loading_song);
                info = StringUtils.joinNonEmpty(s.artist, s.title, " - ");
                info = msg + " " + info;
            } else {
                info = getString(R.string.communications_error);
            }

            Toast.makeText(getActivity(), info, Toast.LENGTH_LONG).show();
            handlePlaybackEnd();
        }
    }

    protected void seekLyrics(long millis) {
        // Seeking is ignored when sync is disabled, so subclasses that turn sync off never move
        // the lyrics this way.
        if (lyricView != null && isSyncEnabled()) {
            lyricView.setPosition(millis, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isSyncEnabled()) {
            // Registration is paired with removal in onPause under the same isSyncEnabled check.
            // isSyncEnabled must return the same value in both calls, or a listener stays
            // attached.
            addActivityCallback(playbackListener);

            ((MainTabbedActivity) getActivity()).getPlaybackHelper().addTrackListener(this);
        }
    }

    private final PlayerCallback statusListener = new PlayerStateAdapter(this);

    @Override
    public void onPause() {
        super.onPause();
        if (isSyncEnabled()) {
            removeActivityCallback(playbackListener);

            ((MainTabbedActivity) getActivity()).getPlaybackHelper().removeTrackListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // dismiss our little pop-up
        if (progressDialog != null) {
            // The dialog is dismissed here so it is not left showing across the state save.
            progressDialog.dismiss();
        }

        outState.putParcelable("like_song_after_login", likeSongAfterLogin);
        outState.putBoolean("show_comments_after_login", showCommentsAfterLogin);
    }

    @Override
    public final void onResult(int code, int resultCode, Bundle data) {
        if (code == 1) {
            // resultCode 1 marks a saved edit. The current song is changed in place and then sent
            // to the service through the pending edit path in onStatusUpdate.
            if (resultCode == 1 && data != null) {
                Song song = getCurrentSong();
                String artist = data.getString("artist");
                String title = data.getString("title");
                boolean artChanged = data.getBoolean("albumArt", false);
                boolean artDefault = data.getBoolean("defaultAlbumArt", false);
                if (artist != null) {
                    song.artist = artist;
                }
                if (title != null) {
                    song.title = title;
                }
                // An edit is queued only when something changed, including album art changes that
                // do not touch the song fields.
                if (artist != null || title != null || artChanged || artDefault) {
                    songEditPending = true;
                    editedSong = song;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 3433 is tracked.
        if (3433 == requestCode && resultCode == Activity.RESULT_OK) {
            ((MainTabbedActivity) getActivity()).getAnalytics().trackEvent(getScreenName(), "Get Ringtone", null, 1L);
        }
    }

    @Override
    public KeepBacklight.Mode getKeepBacklightMode() {
        return KeepBacklight.Mode.PLAYER;
    }

    @Override
    public final String getModuleTitle(boolean isTablet) {
        return getString(R.string.lyrics);
    }

}
