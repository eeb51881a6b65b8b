/*
 * Holds the activity's observable state (login name, language, current song, player status and
 * mode, shuffle, repeat and rewards participation) and keeps it current from two sources.
 * Preference watchers re-read a preference whenever it changes, and a player listener is fed by
 * the playback helper. restoreState must run first because it creates every observable, and
 * saveState and the getters dereference them. Each value is saved and restored under the same
 * bundle key. Registrations come in pairs: restoreState with unregisterPrefs, and
 * registerPlayerListener with unregisterPlayerListener. Each unregister call also clears its
 * field.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.os.Bundle;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.activity.ObservableValue;
import com.pelvazo.lyricplayer.android.preferences.PreferenceChangeListener;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

/** 
 * Manages state and listeners for the activity.
 * 
 */
public final class ActivityStateManager {
	
    /**
     * Non-null only between registerPlayerListener and unregisterPlayerListener. The adapter it
     * holds writes song, status, mode, shuffle and repeat.
     */
    private PlayerListener playerListener;
    /**
     * Package-visible so the listener and watcher classes in this package can push new values into
     * these fields directly.
     */
    ObservableValue<MPDStatus.STATUS> playerStatusState;
    ObservableValue<MPDStatus.MODE>  playerModeState;
    ObservableValue<Song> songState;

    ObservableValue<String> loginState;
    private PreferenceChangeListener loginPrefWatcher;

    ObservableValue<String> langState;
    private PreferenceChangeListener langPrefWatcher;

    ObservableValue<PlayerRepeatMode> repeatState;
    ObservableValue<Boolean> shuffleState;

    ObservableValue<Boolean> rewardsState;
    private PreferenceChangeListener rewardsPrefWatcher;

    /** The activity to manage */
    MainTabbedActivity activity;


    public ActivityStateManager(MainTabbedActivity activity) {
        this.activity = activity;
    }

    public final void restoreState(Bundle icicle) {

        loginState = new ObservableValue<String>(icicle, "property_state.login");
        // Login, language and rewards are overwritten with live values right after restoring, so a
        // preference changed while the activity was gone still shows. The player values keep what
        // was saved until the player listener reports.
        loginState.setValue(getLoginName());

        langState = new ObservableValue<String>(icicle, "property_state.pref_lang");
        langState.setValue(getLanguage());

        songState = new ObservableValue<Song>(icicle, "property_state.song");

        playerStatusState = new ObservableValue<MPDStatus.STATUS>(icicle, "property_state.player_status");
        playerModeState = new ObservableValue<MPDStatus.MODE>(icicle, "property_state.player_mode");

        shuffleState = new ObservableValue<Boolean>(icicle, "property_state.player_shuffle");
        repeatState = new ObservableValue<PlayerRepeatMode>(icicle, "property_state.player_repeat");

        rewardsState = new ObservableValue<Boolean>(icicle, "property_state.rewards_participation");
        rewardsState.setValue(isRewardsEnabled());

        PreferenceTools preferences = activity.getPreferenceTools();

        // The watchers are registered only after every observable exists, because a change
        // callback writes straight into these fields.
        this.loginPrefWatcher = new LoginPrefWatcher(this);
        preferences.watchVrfyUserState(this.loginPrefWatcher);

        this.langPrefWatcher = new LangPrefWatcher(this);
        preferences.watchDefaultLanguage(this.langPrefWatcher);

        this.rewardsPrefWatcher = new RewardsPrefWatcher(this);
        preferences.watchRewardsParticipation(this.rewardsPrefWatcher);
    }

    public final void unregisterPrefs() {
        PreferenceTools preferences = activity.getPreferenceTools();

        // Each field is nulled after unregistering, so a second call passes null to
        // unregisterListener rather than the old watcher.
        preferences.unregisterListener(this.loginPrefWatcher);
        this.loginPrefWatcher = null;

        preferences.unregisterListener(this.langPrefWatcher);
        this.langPrefWatcher = null;

        preferences.unregisterListener(this.rewardsPrefWatcher);
        this.rewardsPrefWatcher = null;
    }

    /**
     * Uses the same keys as restoreState. Calling this before restoreState throws
     * NullPointerException, because the observables are still null.
     */
    public final void saveState(Bundle icicle) {
        loginState.saveState(icicle, "property_state.login");
        langState.saveState(icicle, "property_state.pref_lang");
        songState.saveState(icicle, "property_state.song");
        playerStatusState.saveState(icicle, "property_state.player_status");
        playerModeState.saveState(icicle, "property_state.player_mode");
        shuffleState.saveState(icicle, "property_state.player_shuffle");
        repeatState.saveState(icicle, "property_state.player_repeat");
        rewardsState.saveState(icicle, "property_state.rewards_participation");
    }

    /** Listen to the player status. */
    public final void registerPlayerListener() {
        // A new adapter is made on each call and the field keeps only the newest one, so
        // unregisterPlayerListener removes only that one.
        this.playerListener = new PlayerListenerAdapter(this);
        activity.getPlaybackHelper().addStatusListener(this.playerListener);
    }

    public final void unregisterPlayerListener() {
        activity.getPlaybackHelper().removeStatusListener(this.playerListener);
        this.playerListener = null;
    }

    public final ObservableValue<String> getLoginState() {
        return loginState;
    }

    public final ObservableValue<String> getLangState() {
        return langState;
    }

    public final ObservableValue<Song> getSongState() {
        return songState;
    }

    public final ObservableValue<MPDStatus.STATUS> getPlayerStatusState() {
        return playerStatusState;
    }

    public final ObservableValue<Boolean> getShuffleState() {
        return shuffleState;
    }

    public final ObservableValue<PlayerRepeatMode> getRepeatState() {
        return repeatState;
    }

    public final ObservableValue<MPDStatus.MODE> getPlayerModeState() {
        return playerModeState;
    }

    /*
     * Internal delegates
     */

    final String getLoginName() {
        // A logged-out user yields the empty string rather than a username.
        LocalUserAccount userAccount = activity.getUserAccount(); 
        return userAccount.isLoggedIn() ? userAccount.getUserId().getUsername() : "";
    }

    /**
     * Read fresh from preferences on each call; the watchers call these on every change.
     */
    final String getLanguage() {
        return activity.getPreferenceTools().getDefaultLanguageCode();
    }

    final boolean isRewardsEnabled() {
        return activity.getPreferenceTools().isRewardsParticipation();
    }
}
