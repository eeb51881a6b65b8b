package com.pelvazo.lyricplayer.android.common.activity;

/**
 * Host of a dialog fragment.
 */
public interface FragmentHost {

    /**
     * Dismisses the host dialog.
     */
    void dismissDialog();

    /**
     * Tells the host which fragment is attached.
     * @param fragment the attached fragment
     */
    public void setFragment(AbsDialogFragment fragment);
}
