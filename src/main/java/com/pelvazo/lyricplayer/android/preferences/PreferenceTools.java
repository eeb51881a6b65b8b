/*
 * Stores the app's settings in one multi-process preferences file and exposes them as typed
 * getters and setters, including the playback-settings and equalizer contracts this class
 * implements. Every accessor opens a fresh handle through openPreferences. Writers open it in
 * write mode, stage values on an editor, commit, and close the handle in a finally block. Readers
 * open it in read mode and pass a default for a missing key. initDefaults seeds missing keys so
 * later reads find stored values. Callers can also watch single keys: the first watcher attaches
 * this object as the change listener, the last removal detaches it, and each change goes to the
 * watchers registered under that key.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.media.EqualizerBackend;
import com.pelvazo.common.media.MediaPlaybackSettings;
import com.pelvazo.common.preferences.MultiProcessPreferences;
import com.pelvazo.common.preferences.SharedPreferencesCompat;
import com.pelvazo.common.preferences.SharedPreferencesEditor;
import com.pelvazo.common.twapi.task.TrendingXMLTask;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Implements the change-listener interface so it can route change events itself. It implements the
 * playback and equalizer interfaces so other code can read those settings without knowing the
 * keys.
 */
public final class PreferenceTools implements SharedPreferences.OnSharedPreferenceChangeListener, MediaPlaybackSettings, EqualizerBackend {
    /**
     * Used by openPreferences on every access, and by the debuggable-build check that picks the
     * lyrics-events default.
     */
    private Context context;
    /**
     * Key and listener pairs, kept in registration order. The same listener may appear several
     * times, under the same key or under different keys, and each entry is dispatched on its own.
     * The list's size going from zero to one, or from one to zero, decides when this object is
     * attached to or detached from the preferences.
     */
    private LinkedList<PreferenceListenerEntry> listeners;

    public PreferenceTools(Context context) {
        this.context = context;
        this.listeners = new LinkedList<PreferenceListenerEntry>();
    }

    // Writes default values for every key that is not stored yet.
    public final void initDefaults() {
        // Opened writable because defaults may be written. It is closed in the finally block, so
        // the handle is released even if a put throws.
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // Records whether any key was missing. When every key already exists nothing is
            // committed, so calls on later starts cost only the contains checks.
            boolean modified = false;

            if (!preferences.contains("events_poll_freq")) {
                // Stored as a decimal string, not an int. getEventsPollFreq parses it back and
                // setEventsPollFreq writes the same form, so all three must agree on the type.
                editor.putString("events_poll_freq", Integer.toString(60));
                modified = true;
            }
            if (!preferences.contains("events_like_enabled")) {
                editor.putBoolean("events_like_enabled", true);
                modified = true;
            }

            if (!preferences.contains("events_my_songs_comments_enabled")) {
                editor.putBoolean("events_my_songs_comments_enabled", true);
                modified = true;
            }

            if (!preferences.contains("events_other_songs_comments_enabled")) {
                editor.putBoolean("events_other_songs_comments_enabled", true);
                modified = true;
            }

            if (!preferences.contains("events_muses_enabled")) {
                editor.putBoolean("events_muses_enabled", true);
                modified = true;
            }

            if (!preferences.contains("events_trending_enabled")) {
                editor.putBoolean("events_trending_enabled", true);
                modified = true;
            }
            
            if(!preferences.contains("keep_screen_on_in_player")) {
                editor.putBoolean("keep_screen_on_in_player", false);
                modified = true;
            }

            if (!preferences.contains("headphone_button")) {
                editor.putBoolean("headphone_button", true);
                modified = true;
            }

            if (!preferences.contains("headphone_bt_button")) {
                editor.putBoolean("headphone_bt_button", true);
                modified = true;
            }

            if (!preferences.contains("pauselocal_on_headset_unplug")) {
                editor.putBoolean("pauselocal_on_headset_unplug", true);
                modified = true;
            }

            if (!preferences.contains("auto_send_stack_trace")) {
                editor.putBoolean("auto_send_stack_trace", true);
                modified = true;
            }

            if (!preferences.contains("events_lyrics_enabled")) {
                // Defaults to off on debuggable builds and on otherwise. isEventsLyricsEnabled
                // falls back to the same expression, so it answers the same before and after this
                // default is written.
                editor.putBoolean("events_lyrics_enabled", !AndroidUtils.isDebuggable(context));
                modified = true;
            }

            if (!preferences.contains("hide_no_lyrics")) {
                editor.putBoolean("hide_no_lyrics", true);
                modified = true;
            }

            if (!preferences.contains("rewards_participation")) {
                editor.putBoolean("rewards_participation", true);
                modified = true;
            }

            if (!preferences.contains("rewards_connection_successful")) {
                editor.putBoolean("rewards_connection_successful", false);
                modified = true;
            }

            if (!preferences.contains("rewards_ineligible")) {
                editor.putBoolean("rewards_ineligible", false);
                modified = true;
            }

            // The key is the shared prefix plus the provider value, the same form
            // isShareCheckedNetwork and setShareCheckedNetwork build. Only this provider is seeded
            // true; every other network reads false until it is set.
            if (!preferences.contains("share_checked_network_" + SocialProvider.FACEBOOK.getValue())) {
                editor.putBoolean("share_checked_network_" + SocialProvider.FACEBOOK.getValue(), true);
                modified = true;
            }

            if (!preferences.contains("trending_domain")) {
                // Seeds the trending domain from the device's default language. The language code,
                // for example "fr", goes through Domain.fromCode, and the code of the returned
                // domain is stored rather than the raw language. getTrendingDomain later maps that
                // stored code back through the same fromCode.
                final Locale locale = Locale.getDefault();
                final String language = locale.getLanguage();
                final TrendingXMLTask.Domain trendingDomain = TrendingXMLTask.Domain.fromCode(language);
                editor.putString("trending_domain", trendingDomain.getCode());
                modified = true;
            }

            // All missing defaults go out in one commit, and none when nothing was missing.
            if (modified) {
                editor.commit();
            }
        } finally {
            preferences.close();
        }
    }

    /**
     * Wraps this instance in a SharedPreferencesBooleanStore. Each call returns a new wrapper
     * around the same settings object.
     */
    public final BooleanPreferenceStore createHandle() {
        return new SharedPreferencesBooleanStore(this);
    }

    private void registerListener(String name, PreferenceChangeListener listener) {
        // Attaches this object to the preferences only for the first watcher. Later registrations
        // reuse that attachment, and onSharedPreferenceChanged does the per-key filtering.
        if (this.listeners.size() == 0) {
            SharedPreferencesCompat m = openPreferences(false);
            m.registerListener(this);
        }

        // There is no duplicate check. Registering the same listener twice for one key makes it
        // run twice on each change of that key.
        this.listeners.add(new PreferenceListenerEntry(name, listener));
    }

    /**
     * Removes only the first entry whose listener is the very same object (compared by identity,
     * not equals); other entries for that listener stay. If the list ends up empty, this object is
     * detached from the preferences, even when the list was already empty before the call.
     */
    public final void unregisterListener(PreferenceChangeListener listener) {
        LinkedList<PreferenceListenerEntry> l = this.listeners;
        Iterator<PreferenceListenerEntry> it = l.iterator();
        while (it.hasNext()) {
            PreferenceListenerEntry e = it.next();
            if (e.listener == listener) {
                // The removal goes through the list rather than the iterator, so the loop must
                // break at once. Continuing would make the iterator's next call throw
                // ConcurrentModificationException.
                l.remove(e);
                break;
            }
        }
        // Detaches only once no watcher remains, mirroring the attach in registerListener.
        if (l.size() == 0) {
            SharedPreferencesCompat m = openPreferences(false);
            m.unregisterListener(this);
        }
    }

    /**
     * Receives the changed key and calls onChanged, with this object as argument, on every entry
     * registered under exactly that key. The listener can then read the new value through the
     * getters. Changes to keys nobody watches are ignored.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        LinkedList<PreferenceListenerEntry> l = this.listeners;
        Iterator<PreferenceListenerEntry> it = l.iterator();
        while (it.hasNext()) {
            PreferenceListenerEntry e = it.next();
            if (e.name.equals(key)) {
                e.listener.onChanged(this);
            }
        }
    }

    public final void logLeakedListeners() {
        Iterator<PreferenceListenerEntry> it = this.listeners.iterator();
        while (it.hasNext()) {
            PreferenceListenerEntry e = it.next();
            new StringBuilder("PrefernceTools leak - ").append(e.name).append(" ").append(e.listener);
        }
    }

    public final void setGcmId(String id) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // getGcmId returns null until this has stored an id.
            editor.putString("gcm id", id);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final String getGcmId() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getString("gcm id", null);
    }

    public final String getC2dmStatus() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Null until setC2dmStatus has stored a status.
        return preferences.getString("c2dm_status", null);
    }

    public final void setC2dmStatus(String c2dmStatus) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("c2dm_status", c2dmStatus);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final int getNextGcmStartDelay() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Returns 1 when no delay has been stored yet.
        return preferences.getInt("next gcm start delay", 1);
    }

    public final void setNextGcmStartDelay(int delay) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putInt("next gcm start delay", delay);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final String getGcmTwServiceAddress() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Null until setGcmTwServiceAddress has run.
        return preferences.getString("gcm_tw_service_address", null);
    }

    public final void setGcmTwServiceAddress(String twServiceAddress) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("gcm_tw_service_address", twServiceAddress);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final boolean isFirstRun() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Reads true until setVersion first runs, because setVersion clears this flag in the same
        // commit.
        return preferences.getBoolean("first_run", true);
    }

    public final String getVersion() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Falls back to "0.8" when no version was ever stored.
        return preferences.getString("version", "0.8");
    }

    public final void setVersion(String version) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("version", version);
            // Clearing first_run in the same commit ties the two keys together: once any version
            // is saved, isFirstRun returns false.
            editor.putBoolean("first_run", false);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final void markOnboardingShown() {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putBoolean("onboarding_shown", true);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final boolean isOnboardingShown() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // False until markOnboardingShown has committed true.
        return preferences.getBoolean("onboarding_shown", false);
    }

    public final long getTipLastShown(String tip) {
        SharedPreferencesCompat preferences = openPreferences(false);
        // One key per tip, made of the prefix plus the tip name: tip "share" reads
        // "tip_last_shown_prefix_share". setTipLastShown builds the same key.
        return preferences.getLong("tip_last_shown_prefix_" + tip);
    }

    public final void setTipLastShown(String tip, long shownTime) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putLong("tip_last_shown_prefix_" + tip, shownTime);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    /**
     * Maps the enum to the stored string. The two named ids each get their own value, while
     * UNKNOWN falls to the default branch and stores null. A null appId throws
     * NullPointerException at the switch, before the preferences are opened.
     */
    public final void setSongPreviewAppId(PreferenceTools.SongPreviewAppId appId) {
        final String value;
        switch (appId) {
        case SEVEN_DIGITAL:
            value = "show_song_preview_7digital";
            break;
        case SPOTIFY:
            value = "show_song_preview_spotify";
            break;
        default:
            value = null;
            break;
        }
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("show_song_preview", value);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final int getNotificationSavedHash() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Returns 0 when no hash has been saved.
        return preferences.getInt("notification_saved_hash", 0);
    }

    public final void setNotificationSavedHash(int hash) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putInt("notification_saved_hash", hash);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final String getReadMsgs() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Returns an empty string, not null, when nothing has been saved, so callers can always
        // treat the result as a string.
        return preferences.getString("read_msgs", "");
    }

    public final void setReadMsgs(String msgs) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("read_msgs", msgs);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final boolean isAutoSendStackTrace() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // This getter and the next two use the same true default that initDefaults seeds, so the
        // answer does not depend on whether defaults were written.
        return preferences.getBoolean("auto_send_stack_trace", true);
    }

    public final boolean isHeadphoneButton() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getBoolean("headphone_button", true);
    }

    public final boolean isHeadphoneBtButton() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getBoolean("headphone_bt_button", true);
    }
    
    public final boolean isKeepScreenOnInPlayer() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Defaults to false, matching initDefaults.
        return preferences.getBoolean("keep_screen_on_in_player", false);
    }
    
    public final void setKeepScreenOnInPlayer(boolean keepScreenOn) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // Committing this key notifies the listeners registered through watchKeepScreenOn.
            editor.putBoolean("keep_screen_on_in_player", keepScreenOn);
            editor.commit();
        } finally {
            preferences.close();
        }
    }
    
    public void watchKeepScreenOn(PreferenceChangeListener listener){
        // Registers under exactly the key that setKeepScreenOnInPlayer writes.
        this.registerListener("keep_screen_on_in_player", listener);
    }
    
    /**
     * Returns "" when no band string is stored.
     */
    @Override
    final public String loadBandString() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getString("equalizer_levels", "");
    }
    
    /**
     * The equalizer counts as enabled when the key is missing; initDefaults does not seed this
     * key.
     */
    @Override
    final public boolean readEnabled() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getBoolean("equalizer_enabled", true);
    }
    
    @Override
    final public void writeEnabled(boolean enabled) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putBoolean("equalizer_enabled", enabled);
            editor.commit();
        } finally {
            preferences.close();
        }
    }
    
    /**
     * Returns 0 until writeBands has run; writeBand alone never changes the count.
     */
    @Override
    final public int readBandCount() {
        return openPreferences(false).getInt("equalizer_band_count", 0);
    }
    
    /**
     * Band levels live under one key per index, so index 3 uses "equalizer_band_level3". A band
     * that was never written reads as 0.
     */
    @Override
    final public int readBand(int index) {
        return openPreferences(false).getInt("equalizer_band_level" + index, 0);
    }
    
    /**
     * Updates one level without touching the stored count. Writing an index at or past the count
     * stores a level that readBandCount does not cover.
     */
    @Override
    final public void writeBand(int index, int level){
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putInt("equalizer_band_level" + index, level);
            editor.commit();
        } finally {
            preferences.close();
        }
    }
    
    /**
     * Writes every level and the count in one commit. After a shorter array the count drops, but
     * higher-index keys stay stored: writing 3 bands after 5 leaves levels 3 and 4 in place with
     * count 3. An empty array stores count 0, and a null array throws before any put.
     */
    @Override
    final public void writeBands(int[] bands){
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            for (int index=0;index<bands.length;index++) {
                editor.putInt("equalizer_band_level" + index, bands[index]);
            }
            editor.putInt("equalizer_band_count", bands.length);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    @Override
    public final boolean isLastFmScrobble() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Scrobbling is off when the key is missing. Changes to this key reach the listeners
        // registered through watchLastFmScrobble.
        return preferences.getBoolean("last_fm_scrobble", false);
    }

    @Override
    public final String getLastFmUsername() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Null when no username has been stored.
        return preferences.getString("last_fm_username", null);
    }

    public final void setLastFmUsername(String lastFmUsername) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("last_fm_username", lastFmUsername);
            editor.commit();
        } finally {
            preferences.close();
        }
    }
    
    @Override
    public final String getLastFmPass() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Null when no password has been stored.
        return preferences.getString("last_fm_pass", null);
    }

    public final void setLastFmPass(String lastFmPass) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("last_fm_pass", lastFmPass);
            editor.commit();
        } finally {
            preferences.close();
        }
    }
    
    public void watchLastFmScrobble(PreferenceChangeListener listener) {
        // Watches only the scrobble flag; username and password changes do not reach these
        // listeners.
        registerListener("last_fm_scrobble", listener);
    }

    @Override
    final public boolean isPauseLocalOnHeadsetUnplug() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Defaults to true, the same value initDefaults seeds.
        return preferences.getBoolean("pauselocal_on_headset_unplug", true);
    }

    public final int getLyricsDrawerPosition() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Returns 0 when no drawer position has been stored.
        return preferences.getInt("lyricsDrawerPosition", 0);
    }
    
    public final void setLyricsDrawerPosition(int lyricsDrawerPosition) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putInt("lyricsDrawerPosition", lyricsDrawerPosition);
            editor.commit();
        } finally {
            preferences.close();
        }
    }
    
    /**
     * Parses the string form written by initDefaults and setEventsPollFreq. A missing key parses
     * its "60" default. A stored value that is not a whole decimal number, such as "1.5", also
     * yields 60 through the catch.
     */
    public final int getEventsPollFreq() {
        SharedPreferencesCompat preferences = openPreferences(false);
        try {
            return Integer.parseInt(preferences.getString("events_poll_freq", Integer.toString(60)));
        } catch (NumberFormatException e) {
            return 60; // default
        }
    }

    public final void setEventsPollFreq(int eventsPollFreq) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // Written with Integer.toString so getEventsPollFreq can parse it back; 30 is stored
            // as "30".
            editor.putString("events_poll_freq", Integer.toString(eventsPollFreq));
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    /**
     * This getter and the next four default to true, the same values initDefaults seeds, so they
     * answer alike whether or not the defaults were committed.
     */
    public final boolean isEventsMySongsCommentsEnabled() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getBoolean("events_my_songs_comments_enabled", true);
    }

    public final boolean isEventsOtherSongsCommentsEnabled() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getBoolean("events_other_songs_comments_enabled", true);
    }

    public final boolean isEventsMusesEnabled() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getBoolean("events_muses_enabled", true);
    }

    public final boolean isEventsLikeEnabled() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getBoolean("events_like_enabled", true);
    }

    public final boolean isEventsTrendingEnabled() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getBoolean("events_trending_enabled", true);
    }
    
    public final boolean isEventsLyricsEnabled() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // The default is computed on every call, so until a value is stored the answer follows the
        // build's debuggable flag.
        return preferences.getBoolean("events_lyrics_enabled", !AndroidUtils.isDebuggable(context));
    }

    public void watchEventsLyrics(PreferenceChangeListener listener) {
        // Listeners fire on changes to the lyrics-events flag only.
        registerListener("events_lyrics_enabled", listener);
    }

    public final String getWikiUuid() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // This getter and the next two return "" rather than null when no account is stored;
        // setWikiAccount writes all three keys.
        return preferences.getString("wiki_uuid", "");
    }

    public final String getWikiUser() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getString("wikiuser", "");
    }

    public final String getWikiHandle() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getString("wiki_handle", "");
    }

    /**
     * The name of the linked blog account (the userid of the credentials reply); the account's
     * handle stays as the log-in stored it.
     */
    public final void setDisplayName(String displayName) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("display_name", displayName);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final boolean isWikiSso() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // False until setWikiAccount stores the flag.
        return preferences.getBoolean("wiki_is_sso", false);
    }

    public final int getVrfyUserState() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Falls back to 2 when no state has been stored.
        return preferences.getInt("vrfy_user_state", 2);
    }

    public final void setVrfyUserState(int state) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // Listeners from watchVrfyUserState are notified on this commit, as they are when
            // setWikiAccount writes the same key.
            editor.putInt("vrfy_user_state", state);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public void watchVrfyUserState(PreferenceChangeListener listener) {
        registerListener("vrfy_user_state", listener);
    }
    
    /**
     * Writes all ten account values in a single commit rather than ten separate ones. The user
     * state passed here also reaches the watchers of vrfy_user_state.
     */
    public final void setWikiAccount(String wikiUser, String wikiGender, String wikiBirthday, String wikiAuthLevel, String wikiFullName, String wikiHandle, String wikiUuid, String wikiProfile, boolean wikiIsSso, int userState) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("wikiuser", wikiUser);
            editor.putString("wikigender", wikiGender);
            editor.putString("wikibday", wikiBirthday);
            editor.putString("wiki_auth_level", wikiAuthLevel);
            editor.putString("wiki_full_name", wikiFullName);
            editor.putString("wiki_handle", wikiHandle);
            editor.putString("wiki_uuid", wikiUuid);
            editor.putString("wiki_profile", wikiProfile);
            editor.putBoolean("wiki_is_sso", wikiIsSso);
            editor.putInt("vrfy_user_state", userState);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final void setWikiUser(String wikiUser) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // Changes only the user key; the other account fields keep their stored values.
            editor.putString("wikiuser", wikiUser);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final String getTempUserId() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Returns "" when the key is absent, including after clearTempUserId.
        return preferences.getString("tempuserid", "");
    }

    public final void clearTempUserId() {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // Removes the key rather than writing "", so getTempUserId falls back to its ""
            // default.
            editor.remove("tempuserid");
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final void setTempUserId(String tempUserId) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("tempuserid", tempUserId);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final void setUserAdFree(boolean adFree) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putBoolean("user_ad_free", adFree);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final void clearWikiPass() {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // Removes the stored entry rather than blanking it.
            editor.remove("wikipass");
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final String getDefaultLanguageCode() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Returns "" when no default language has been set.
        return preferences.getString("defaultLanguageCode", "");
    }

    public final String getDefaultLanguageDesc(String defaultLanguageDesc) {
        SharedPreferencesCompat preferences = openPreferences(false);
        // The caller supplies the fallback, because the description has no fixed default here.
        return preferences.getString("defaultLanguageDesc", defaultLanguageDesc);
    }

    public final void setDefaultLanguage(String code, String desc) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // Code and description are written in one commit, so they are stored together.
            editor.putString("defaultLanguageCode", code);
            editor.putString("defaultLanguageDesc", desc);
            editor.commit();
        } finally {
            preferences.close();
        }
    }
    
    public void watchDefaultLanguage(PreferenceChangeListener listener){
        // Only the code key is matched. A change to the description alone does not reach these
        // listeners.
        registerListener("defaultLanguageCode", listener);
    }

    public final long getUserReturnedBounceTime() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getLong("user_returned_bounce_time");
    }

    public final void setUserReturnedBounceTime(long userReturnedBounceTime) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putLong("user_returned_bounce_time", userReturnedBounceTime);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final long getUserReturnedCount() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getLong("user_returned_count");
    }

    public final void setUserReturnedCount(long userReturnedCount) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putLong("user_returned_count", userReturnedCount);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final boolean isSleepActive() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Compares the stored sleep time with the current time in milliseconds. If sleep_when was
        // set to now plus 60000, this reads true for the next minute and false after that.
        // setSleepTimer writes the time.
        return preferences.getLong("sleep_when") > Calendar.getInstance().getTimeInMillis();
    }

    public final int getSleepSelection() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // A missing key parses the "0" default to 0. A stored value that is not numeric throws
        // NumberFormatException, since unlike getEventsPollFreq there is no catch here.
        return Integer.parseInt(preferences.getString("sleep_selection", "0"));
    }

    public final void setSleepTimer(long sleepWhen, String sleepSelection) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // Time and selection are written in one commit. The selection is stored exactly as
            // given, so it must be a decimal string for getSleepSelection to parse.
            editor.putLong("sleep_when", sleepWhen);
            editor.putString("sleep_selection", sleepSelection);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final boolean isShareCheckedNetwork(String network) {
        SharedPreferencesCompat preferences = openPreferences(false);
        // False for any network not yet set, except the provider that initDefaults seeds true.
        return preferences.getBoolean("share_checked_network_" + network, false);
    }

    public final void setShareCheckedNetwork(String network, boolean shareCheckedNetwork) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putBoolean("share_checked_network_" + network, shareCheckedNetwork);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final boolean isPostActionTipDisabled() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // False until setPostActionTipDisabled stores true.
        return preferences.getBoolean("post_action_tip_disabled", false);
    }

    public final void setPostActionTipDisabled(boolean tipDisabled) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putBoolean("post_action_tip_disabled", tipDisabled);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final boolean isPostActionTipShownAfterDisable() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // False until setPostActionTipShownAfterDisable stores true.
        return preferences.getBoolean("post_action_tip_shown_after_disable", false);
    }

    public final void setPostActionTipShownAfterDisable(boolean tipShownAfterDisable) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putBoolean("post_action_tip_shown_after_disable", tipShownAfterDisable);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    // Flips the stored flag and returns its new value.
    public final boolean toggleDebugToolsTipAllowed() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Reads with a default of true, so the first toggle on a fresh install stores and returns
        // false, and the next one returns true.
        boolean allowed = !preferences.getBoolean("debugtools_tip_allowed", true);
        // Reopens the preferences in write mode for the update; the read and the write use
        // separate handles.
        preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putBoolean("debugtools_tip_allowed", allowed);
            editor.commit();
        } finally {
            preferences.close();
        }
        return allowed;
    }

    public final boolean wasInVerizonNetwork() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // False until markWasInVerizonNetwork has committed true.
        return preferences.getBoolean("was_in_verizon_network", false);
    }

    public final void markWasInVerizonNetwork() {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putBoolean("was_in_verizon_network", true);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final long getCacheLastCleanTime() {
        SharedPreferencesCompat preferences = openPreferences(false);
        return preferences.getLong("cache_last_clean_time");
    }

    public final void setCacheLastCleanTime(long lastCleanTime) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putLong("cache_last_clean_time", lastCleanTime);
            editor.commit();
        } finally {
            preferences.close();
        }
    }
    
    /**
     * Each call builds a new MultiProcessPreferences over the same "PelvaZoPrefsFile", so all
     * accessors share one store. The flag selects the write or the read mode. Every writer in this
     * class closes the handle it gets after committing.
     */
    SharedPreferencesCompat openPreferences(boolean writable) {
        return new MultiProcessPreferences(context, "PelvaZoPrefsFile",
                writable ? SharedPreferencesCompat.Mode.MILTI_PROCESS_WRITE : SharedPreferencesCompat.Mode.MULTI_PROCESS_READ);
    }
    
    public final int getModulesSinceUpgrade() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Returns 0 until a count has been stored.
        return preferences.getInt("modules_since_upgrade", 0);
    }

    public final void setModulesSinceUpgrade(int count) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putInt("modules_since_upgrade", count);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final boolean isRewardsParticipation() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Defaults to true, matching initDefaults.
        return preferences.getBoolean("rewards_participation", true);
    }

    public final void enableRewardsParticipation() {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // Only ever stores true. Listeners from watchRewardsParticipation are notified by this
            // commit.
            editor.putBoolean("rewards_participation", true);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final boolean isRewardsIneligible() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Defaults to false, matching initDefaults.
        return preferences.getBoolean("rewards_ineligible", false);
    }

    public void watchRewardsParticipation(PreferenceChangeListener listener) {
        registerListener("rewards_participation", listener);
    }

    public final String getTumblrBlogName() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Null until a blog name has been stored.
        return preferences.getString("tumblr_blog_name", null);
    }

    public final void setTumblrBlogName(String blogName) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("tumblr_blog_name", blogName);
            editor.commit();
        } finally {
            preferences.close();
        }
    }
    
    public final TrendingXMLTask.Domain getTrendingDomain() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Reads the stored code, or null if it was never seeded, and maps it back through
        // Domain.fromCode, the same mapping initDefaults used.
        return TrendingXMLTask.Domain.fromCode(preferences.getString("trending_domain", null));
    }

    public final void setTrendingDomain(TrendingXMLTask.Domain domain) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            // Stores the domain's code, the form initDefaults also writes. A null domain throws
            // NullPointerException before anything is committed.
            editor.putString("trending_domain", domain.getCode());
            editor.commit();
        } finally {
            preferences.close();
        }
    }


    public final String getAppLoadLastSent() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Null until setAppLoadLastSent has stored a value.
        return preferences.getString("app_load_last_sent", null);
    }

    public final void setAppLoadLastSent(String appLoadLastSent) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("app_load_last_sent", appLoadLastSent);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final void markPlayPlusOneShown() {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putBoolean("play_plus_one_shown", true);
            editor.commit();
        } finally {
            preferences.close();
        }
    }

    public final boolean isPlayPlusOneShown() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // False until markPlayPlusOneShown has committed true.
        return preferences.getBoolean("play_plus_one_shown", false);
    }

	public boolean isLyricartZoomHintShown() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // False until markLyricartZoomHintShown has committed true.
        return preferences.getBoolean("lyricart_zoomhintshown", false); 
	}

	public void markLyricartZoomHintShown() {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putBoolean("lyricart_zoomhintshown", true);
            editor.commit();
        } finally {
            preferences.close();
        }
	}

	public String getCustomOnboardingUrl() {
        SharedPreferencesCompat preferences = openPreferences(false);
        // Null when no custom onboarding url has been stored.
        return preferences.getString("custom_onboarding_url", null);
	}

	public void setCustomOnboardingUrl(String onboardingUrl) {
        SharedPreferencesCompat preferences = openPreferences(true);
        try {
            SharedPreferencesEditor editor = preferences.edit();
            editor.putString("custom_onboarding_url", onboardingUrl);
            editor.commit();
        } finally {
            preferences.close();
        }
	}

/**
 * setSongPreviewAppId turns SEVEN_DIGITAL and SPOTIFY into their own stored strings and stores
 * null for UNKNOWN.
 */
public enum SongPreviewAppId {
    UNKNOWN, SEVEN_DIGITAL, SPOTIFY,
}
}
