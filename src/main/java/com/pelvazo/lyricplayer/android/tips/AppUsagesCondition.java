package com.pelvazo.lyricplayer.android.tips;

import android.content.Context;

import com.pelvazo.common.UserSession;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

/**
 * Condition that evaluates to true once and only if the session number is found in the
 * array of numbers passed to the condition. That is, if the array 2,5,7 is passed,
 * this tip will only show once when the current session count is equal to any one of those numbers.
 *
 */
public class AppUsagesCondition extends TipCondition {
    private static final long serialVersionUID = 1L;
    private int[] usages;

    /**
     *
     * @param session_numbers sorted array where numbers represent which sessions this
     * condition should show up at.
     */
    public AppUsagesCondition(final int[] session_numbers) {
        super("app_usage");
        usages = session_numbers;
    }

    @Override
    public final boolean evaluate(Context context, PreferenceTools prefTools, Tip tip) {
        // The counter is read again on each call, so evaluate and recordShown must see the same
        // value within one session for the once-per-session check to hold.
        final long cur_session_number = UserSession.getCounter(context, "sessions_cnt_for_tips");
        //an empty usages array never matches; if the current app usage count is higher than
        //our last number in our usages array, our tip has expired, we will never show it again.
        if (usages.length == 0 || usages[usages.length - 1] < cur_session_number) {
            return false;
        }

        final long last_usage = prefTools.getTipLastShown(tip.getId());
        //make sure we only return true once in the app session
        if (cur_session_number == last_usage) {
            return false;
        }

        //lastly, check to see if our current count matches any of the registered usage
        //counts in our condition
        for (int count : usages) {
            if (count == cur_session_number) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void recordShown(Context context, PreferenceTools prefTools, Tip tip) {
        final long cur_session_number = UserSession.getCounter(context, "sessions_cnt_for_tips");
        // Storing the session number rather than a flag lets the tip match again at a later listed
        // session: shown at 5, it can still show at 15.
        prefTools.setTipLastShown(tip.getId(), cur_session_number);
    }
}
