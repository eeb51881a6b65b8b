/*
 * Asks the user whether to keep or discard the lyric art and reports the choice to the target
 * fragment. onCreateDialog sets this object as the listener of both buttons. onClick packs the
 * choice into a Bundle under KEEP_KEY and sends it with RESULT_OK, and readKeepFlag reads it back
 * on the receiving side.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;

public class DialogExit extends AbsDialogFragment implements DialogInterface.OnClickListener {
    /**
     * Prefixed with the class name so the flag does not clash with other keys in the result
     * Bundle.
     */
    private final static String KEEP_KEY = DialogExit.class.getCanonicalName() + ".keep";

    public static boolean readKeepFlag(Bundle resultData) {
        // Returns false when the key is absent, following Bundle.getBoolean.
        return resultData.getBoolean(KEEP_KEY);
    }

    @Override
    public final Dialog onCreateDialog(Bundle state) {
        AlertDialogForFragment dialog = new AlertDialogForFragment(this.getActivity());

        dialog.setMessageResource(R.string.lyricart_exitpopup_text);
        dialog.setNegativeButton(R.string.lyricart_exitpopup_discard, this);
        dialog.setPositiveButton(R.string.lyricart_exitpopup_keep, this);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has no view of its own, because the content comes from the dialog returned by
        // onCreateDialog.
        return null;
    }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a target fragment, a click sends no result.
        if (this.getTargetFragment() == null)
            return;

        // Only the keep button yields true, and discard or any other button reports false.
        final boolean keep = which == DialogInterface.BUTTON_POSITIVE;
        StringBuilder sb = new StringBuilder("DialogExit::onClick: acc=")
                .append(keep ? "true" : "false");

        Bundle data = new Bundle();
        data.putBoolean(KEEP_KEY, keep);
        this.sendResult(Activity.RESULT_OK, data);
    }
}
