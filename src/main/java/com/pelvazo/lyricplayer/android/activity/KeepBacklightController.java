/*
 * Keeps the window's keep-screen-on flag in step with the visible fragment's KeepBacklight mode,
 * the keep-screen-on preference and whether playback is running. Lifecycle calls and fragment
 * changes set state and post message 1, which KeepBacklightHandler turns into update(); the
 * preference and status listeners write backlightEnabled and playing and schedule the same update.
 * update() works out the flag, touches the window only when it changes, and attaches a player
 * status listener only while PLAYER mode with the preference on needs playback state.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.fragments.KeepBacklight;
import com.pelvazo.lyricplayer.android.preferences.PreferenceChangeListener;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

public final class KeepBacklightController {

	MainTabbedActivity activity;

	private boolean resumed;
	/**
	 * Records whether the flag is on the window so it is added or cleared once per change, not on
	 * every update.
	 */
	private boolean screenFlagSet;
	private Handler handler;

	/**
	 * Package-private together with playing so the preference and status listeners can write them
	 * directly.
	 */
	boolean backlightEnabled;
    boolean playing;
    private KeepBacklight.Mode mode;
    private PlayerListener statusListener;
    private PreferenceChangeListener preferenceListener;
	
	public KeepBacklightController(MainTabbedActivity activity) {
		this.activity = activity;
        this.handler = new KeepBacklightHandler(this);
	}
	
	public final void register() {
		final PreferenceTools preferences = activity.getPreferenceTools();
		backlightEnabled = preferences.isKeepScreenOnInPlayer();
        preferenceListener = new KeepBacklightPreferenceListener(this);
        preferences.watchKeepScreenOn(preferenceListener);
	}
	
	public final void resume(Fragment currentFragment) {
		 resumed = true;
         mode = modeOf(currentFragment);
         // Posting rather than calling update() lets several changes in a row collapse into one
         // update.
         scheduleUpdate();  // update status listener
	}
	
	public final void pause() {
		resumed = false;
        // Runs update() directly so the flag is cleared and the status listener removed before
        // pause returns.
        update();
	}
	
	public final void unregister() {
		activity.getPreferenceTools().unregisterListener(preferenceListener);
		preferenceListener = null;
        // A null token removes every pending message, so no update runs after unregistering.
        handler.removeCallbacksAndMessages(null);
	}

	public final void updateFragment(Fragment currentFragment) {
		mode = modeOf(currentFragment);
	    scheduleUpdate();
	}
	
	final void scheduleUpdate() {
		// Coalesces: while a message 1 is already queued, no second one is sent.
		if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }
	}
	
	final void update() {
        // A direct call drops any queued message so the same work does not run twice.
        handler.removeMessages(1);
        // Update the keep screen on flag
        boolean keepScreenOn = false;
        if (!resumed) {
            keepScreenOn = false;
        } else if (mode == KeepBacklight.Mode.ALWAYS) {
            keepScreenOn = true;
        } else if (mode == KeepBacklight.Mode.PLAYER) {
            // PLAYER needs both the preference and active playback: preference on but playback
            // paused gives false.
            keepScreenOn = backlightEnabled && playing;
        } else if (mode == KeepBacklight.Mode.PLAYER_PREFERENCE_ONLY) {
            keepScreenOn = backlightEnabled;
        } else {
            keepScreenOn = false;
        }
        
        if (keepScreenOn) {
            if (!screenFlagSet) {
            	activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                screenFlagSet = true;
            }
        } else {
            if (screenFlagSet) {
            	activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                screenFlagSet = false;
            }
        }
        // Outside PLAYER mode with the preference on, the listener is removed and playing reset to
        // false, so a stale true cannot keep the screen on when the listener is attached again.
        if (resumed && backlightEnabled && mode == KeepBacklight.Mode.PLAYER) {
            if (statusListener == null) {
                statusListener = new KeepBacklightStatusListener(this);
                activity.getPlaybackHelper().addStatusListener(statusListener);
            }
        } else {
            if (statusListener != null) {
                activity.getPlaybackHelper().removeStatusListener(statusListener);
                statusListener = null;
            }
            playing = false;
        }
	}
	
	private final KeepBacklight.Mode modeOf(Fragment fragment) {
		// A fragment that is not a KeepBacklight, including null, gets NONE, which leaves the
		// screen free to turn off.
		KeepBacklight.Mode mode = KeepBacklight.Mode.NONE;
        if (fragment instanceof KeepBacklight) {
            mode = ((KeepBacklight) fragment).getKeepBacklightMode();
        }
        return mode;
	}
}
