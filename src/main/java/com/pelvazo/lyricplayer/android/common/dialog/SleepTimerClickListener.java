/*
 * Applies the sleep timer option tapped in SleepTimerDialog. The row index selects minutes from
 * timerMinutes: 0 cancels the timer and any other value starts it. A tracking label is then sent,
 * and the dialog leaves the pager.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.DialogInterface;

import com.pelvazo.lyricplayer.android.preferences.SleepTimerHelper;

final class SleepTimerClickListener implements DialogInterface.OnClickListener {
    final SleepTimerDialog dialog;

    SleepTimerClickListener(SleepTimerDialog sleeptimerdialog) {
        dialog = sleeptimerdialog;
    }

    @Override
    public final void onClick(DialogInterface dialogface, int i) {
        // An index outside timerMinutes skips the timer and tracking, but the dialog is still
        // removed from the pager.
        if (i >= 0 && i < SleepTimerDialog.timerMinutes.length) {
            int minutes = SleepTimerDialog.timerMinutes[i];

            if (minutes == 0)
                SleepTimerHelper.cancelSleepTimer(dialog.getActivity());
            else {
                SleepTimerHelper.startSleepTimer(dialog.getActivity(), minutes);
            }

            String label = null;

            // Only 15, 30, 45, 60 and 0 have labels. A row holding 30 starts a 30-minute timer and
            // tracks sleep30_button; other minute values track nothing.
            switch (minutes) {
                case 15:
                    label = "sleep15_button";
                    break;
                case 30:
                    label = "sleep30_button";
                    break;
                case 45:
                    label = "sleep45_button";
                    break;
                case 60:
                    label = "sleep60_button";
                    break;
                case 0:
                    label = "sleepoff_button";
                default:
            }

            if (label != null)
                dialog.trackEvent(label);
        }

        dialog.removeFromPager();
    }
}
