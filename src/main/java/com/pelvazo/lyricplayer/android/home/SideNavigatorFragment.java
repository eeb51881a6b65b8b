/*
 * Builds the side navigation menu by attaching a listener object, built with this fragment, to
 * each entry. It shows either the login entry or the profile entry depending on login state. It
 * hides the radio entry when the application reports it disabled, and it hides the rewards entry
 * at setup. The login and player-mode states are bound in onResume and released in onPause,
 * together with a StatsListener registered on the activity's stats manager. The login binding's
 * value is saved and restored through the instance-state bundle. updateMiniPlayer adds or removes
 * a nested SideMiniPlayer based on the library's song count and the player mode.
 */
package com.pelvazo.lyricplayer.android.home;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelvazo.common.DeviceUtils;
import com.pelvazo.common.media.MPDStatus.MODE;
import com.pelvazo.common.media.StatsData;
import com.pelvazo.common.media.StatsListener;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.listeners.InviteActivity;
import com.pelvazo.lyricplayer.android.profile.ViewPagerFragmentProfile;
import com.pelvazo.lyricplayer.android.sessionm.SessionMCallbacks;

/**
 * Like SideMiniPlayer, this fragment has no title and no analytics screen. Its package-private
 * methods are the ones reached by the listener objects built with this instance.
 */
public class SideNavigatorFragment extends AbsFragment {

    @Override
    public final String getTitle(boolean compact) {
        return null;
    }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        return null;
    }

    /**
     * Restored in onCreate and saved in onSaveInstanceState under the same bundle key. The two
     * keys must match or the saved value is lost.
     */
    private ValueBinding<String> loginObserver;
    private ValueBinding<MODE> modeObserver;

    /**
     * Non-null only between onResume and onPause. Each resume registers a new listener, and the
     * matching pause removes it.
     */
    private StatsListener playerListener;

    /**
     * Holds the nested player while it is in the container, and null otherwise. Only
     * updateMiniPlayer adds or removes it, and onDestroyView clears the reference.
     */
    private SideMiniPlayer miniPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginObserver = new ValueBinding<String>(savedInstanceState, "key_state_login");
        modeObserver = new ValueBinding<MODE>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.side_navigator, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (((MainTabbedActivity) getActivity()).getSessionM() != null) {
            SessionMCallbacks listener = sessionListener;
        }

        // The cast requires the application object to be a LyricPlayerLib, which supplies
        // isShoutCastEnabled below.
        LyricPlayerLib app = ((LyricPlayerLib) ((MainTabbedActivity) getActivity()).getApplication());

        ViewUtils.setOnClickListener(findView(R.id.side_navigate_home), new SideNavigatorResetClickListener(this));
        ViewUtils.setOnClickListener(findView(R.id.side_navigate_login), new SideNavigatorShareClickListener(this));
        ViewUtils.setOnClickListener(findView(R.id.side_navigate_profile), new SideNavigatorProfileClickListener(this));
        ViewUtils.setOnClickListener(findView(R.id.side_navigate_music_library), new SideNavigatorArtistsClickListener(this));
        ViewUtils.setOnClickListener(findView(R.id.side_navigate_now_playing), new SideNavigatorInboxClickListener(this));
        PelvaZoAnalytics analytics = getAnalytics();

        View ringtoneButton = findView(R.id.side_navigate_ringtones);
        ((MainTabbedActivity) getActivity()).getApplication();
        // The ringtone listener also receives the fragment's analytics instance.
        ViewUtils.setOnClickListener(ringtoneButton, new SideNavigatorRingtoneClickListener(this, analytics));

        View radioButton = findView(R.id.side_navigate_radio);
        ViewUtils.setOnClickListener(radioButton, new SideNavigatorShoutCastClickListener(this));

        ViewUtils.setOnClickListener(findView(R.id.side_navigate_song_id), new SideNavigatorSongIdClickListener(this));
        ViewUtils.setOnClickListener(findView(R.id.side_navigate_add_friends), new SideNavigatorAddFriendsClickListener(this));
        View rewardButton = findView(R.id.side_navigate_rewards);
        ViewUtils.setOnClickListener(rewardButton, new SideNavigatorToggleClickListener(this));
        ViewUtils.setOnClickListener(findView(R.id.side_navigate_settings), new SideNavigatorRefreshClickListener(this));
        
        // The radio listener is still attached, but the entry is hidden when the feature is
        // disabled.
        if (!app.isShoutCastEnabled()) {
            radioButton.setVisibility(View.GONE);
        }

        updateLoginButtons();

        // The rewards entry is hidden here after its listener has been attached.
        rewardButton.setVisibility(View.GONE);

        // This may already find a player in the container, for example one that the fragment
        // manager has restored. In that case updateMiniPlayer does not add a second one.
        miniPlayer = (SideMiniPlayer) ((MainTabbedActivity) getActivity()).getSupportFragmentManager()
                .findFragmentById(R.id.navigator_mini_player_container);
        updateMiniPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login uses bind, while the mode state uses bindCurrent, the same call SideMiniPlayer
        // uses.
        loginObserver.bind(((MainTabbedActivity) getActivity()).getLifecycleHelper().getLoginState(), new SideNavigatorUpdateListener(this));

        modeObserver.bindCurrent(((MainTabbedActivity) getActivity()).getLifecycleHelper().getPlayerModeState(), new SideNavigatorReloadListener(this));

        // A new listener is made on each resume so that onPause can remove exactly the instance it
        // added.
        playerListener = new SideNavigatorPlayerListener(this);
        ((MainTabbedActivity) getActivity()).getCacheManager().getStatsManager().addListener(playerListener);
    }

    @Override
    public void onPause() {
        loginObserver.unbind();
        modeObserver.unbind();
        // The null check covers a pause with no registered listener, and clearing the field stops
        // a second removal.
        if (playerListener != null) {
            ((MainTabbedActivity) getActivity()).getCacheManager().getStatsManager().removeListener(playerListener);
            playerListener = null;
        }

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written under the same key that onCreate reads.
        loginObserver.saveState(outState, "key_state_login");
    }

    private SessionMCallbacks sessionListener = new SideNavigatorSessionListener(this);

    @Override
    public void onDestroyView() {
        if (((MainTabbedActivity) getActivity()).getSessionM() != null) {
            SessionMCallbacks listener = sessionListener;
        }
        // Only the reference is dropped here; the next onActivityCreated looks up the container
        // again.
        miniPlayer = null;

        super.onDestroyView();
    }

    void closeSideMenu() {
        ((MainTabbedActivity) getActivity()).getSideMenu().hideSideNav();
    }

    void openInviteFriends() {
        // The page is preselected by InviteActivity's canonical class name before the profile
        // pager is pushed.
        ViewPagerFragmentProfile profile = new ViewPagerFragmentProfile();
        profile.selectPage(InviteActivity.class.getCanonicalName(), null);
        getPager().pushFragment(profile);
    }

    void openRewards() {
        // users who have not joined rewards yet are asked first
        if (getPreferenceTools().isRewardsParticipation()) {
            Context applicationContext = getActivity().getApplicationContext();
            // The connectivity check only runs for users who have already joined. Offline, a short
            // toast uses the application context.
            if (DeviceUtils.isOnline(applicationContext)) {
                ((MainTabbedActivity) getActivity()).getSessionM();
            } else {
                Toast.makeText(applicationContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Users who have not joined get a yes/no dialog, and each answer goes to its own
            // listener object.
            showDialog(new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.rewards_participation)
                    .setMessage(R.string.rewards_do_you_want_to_participate)
                    .setPositiveButton(R.string.yes, new SideNavigatorRewardsAcceptListener(this))
                    .setNegativeButton(R.string.no, new SideNavigatorRewardsDeclineListener(this)).create());
        }
    }

    final void updateLoginButtons() {
        // update login buttons
        View loginButton = findView(R.id.side_navigate_login);
        View profileButton = findView(R.id.side_navigate_profile);

        // Exactly one of the login and profile entries ends up visible. Logged in shows profile,
        // and logged out shows login.
        if (getCommonState().isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            profileButton.setVisibility(View.VISIBLE);
        } else {
            profileButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    boolean rewardsConfirmed;

    /**
     * Can be called repeatedly, because it adds a player only when none is held and removes one
     * only when one is held.
     */
    final void updateMiniPlayer() {
        StatsData stats = ((MainTabbedActivity) getActivity()).getCacheManager().getStatsManager()
                .getStats();
        boolean isNotEmpty = false;
        if (stats != null) {
            // Null stats count as an empty library. For example, a song count of 0 gives false and
            // 12 gives true.
            isNotEmpty = (stats.getSongCount() != 0);
        }

        MODE mode = ((MainTabbedActivity) getActivity()).getLifecycleHelper().getPlayerModeState().getValue();
        // isHidden is true in SHOUTCAST mode, and that keeps the player visible even when the
        // library is empty.
        boolean isHidden = (mode == MODE.SHOUTCAST);

        // For example, stats showing 0 songs in SHOUTCAST mode shows the player. Null stats in any
        // other mode removes it.
        boolean shouldBeVisible = (isNotEmpty || isHidden);

        if (shouldBeVisible) {
            if (miniPlayer == null) {
                miniPlayer = new SideMiniPlayer();
                getPager().addFragment(
                        R.id.navigator_mini_player_container,
                        miniPlayer);
            }
        } else {
            if (miniPlayer != null) {
                getPager().removeFragment(miniPlayer);
                miniPlayer = null;
            }
        }
    }

}
