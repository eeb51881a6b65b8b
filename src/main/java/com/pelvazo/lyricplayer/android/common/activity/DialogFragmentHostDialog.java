package com.pelvazo.lyricplayer.android.common.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * A {@code Dialog} that ignores {@code dismiss()} and {@code cancel()} and is
 * only closed through {@link #dismissDialog()}.
 */
public final class DialogFragmentHostDialog extends Dialog implements FragmentHost {

    public DialogFragmentHostDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The fragment is ignored; this host keeps no reference to it.
     */
    @Override
    public void setFragment(AbsDialogFragment fragment) {
    }

    @Override
    public void dismissDialog() {
        // Calls Dialog.dismiss directly, since this class's own dismiss does nothing.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // do nothing (see dismissDialog)
    }

    @Override
    public void cancel() {
        // do nothing
    }
}
