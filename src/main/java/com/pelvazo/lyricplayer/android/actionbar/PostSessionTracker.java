package com.pelvazo.lyricplayer.android.actionbar;

import android.content.Context;

import com.pelvazo.common.UserSession;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;

/**
 * Decides when the post tip shows: always until the post button is used, then once more at session
 * count 21. Both static fields are shared by every tracker.
 */
public final class PostSessionTracker {
	
	// top fragment at the moment the tip was shown again
    private static String lastKey = null;
	
	// while set, the tip keeps showing as long as lastKey stays on top
	private static boolean awaitingKeyMatch = false;
	
	private Context context;
	
	private PreferenceTools preferences;
    
	public PostSessionTracker(Context context, PreferenceTools preferences) {
		this.context = context;
		this.preferences = preferences;
	}
	
	/**
	 * Returns the tip to its first-login state: enabled, counter reset, re-show not yet done.
	 */
	public final void resetSession() {
		preferences.setPostActionTipDisabled(false); //reset disabled flag for new login
		
		UserSession.resetCounter(context, "sessions_cnt_for_post_button");
		preferences.setPostActionTipShownAfterDisable(false);
	}
	
	public final boolean shouldShowTip(ScreenNavigator navigator) {
		final PreferenceTools preferences = this.preferences;
		
		if (preferences.isPostActionTipDisabled()) {
			if (!preferences.isPostActionTipShownAfterDisable()) {
				long sessionNumber = UserSession.getCounter(context, "sessions_cnt_for_post_button");
				// Only an exact count of 21 triggers the re-show, and only once, because the shown
				// flag is set here.
				if (21 == sessionNumber) { //disabled, but not showed again
		    		PostSessionTracker.lastKey = navigator.getTopFragmentClassName();
		    		PostSessionTracker.awaitingKeyMatch = true;
		    		
					preferences.setPostActionTipShownAfterDisable(true);
					return true;
				}
			} else if (PostSessionTracker.awaitingKeyMatch) {
				// After the re-show, true is returned only while the same fragment stays on top;
				// the first mismatch clears the wait until resetSession.
				if (PostSessionTracker.lastKey != null && PostSessionTracker.lastKey.equals(navigator.getTopFragmentClassName())) {
					return true;
				} else {
					PostSessionTracker.awaitingKeyMatch = false; //have not matched, reset
					return false;
				}
			}

			return false;
			
		} else {
			return true;
		}
	}
	
	/**
	 * Flag as disabled, reset session counter
	 */
	public final void updateSession() {
		PreferenceTools preferences = this.preferences;
		if (!preferences.isPostActionTipDisabled()) {
			preferences.setPostActionTipDisabled(true);
		}
		// Once the tip has been re-shown, clicks no longer reset the counter.
		if (!preferences.isPostActionTipShownAfterDisable()) {
			UserSession.resetCounter(context, "sessions_cnt_for_post_button");
		}
	}
}
