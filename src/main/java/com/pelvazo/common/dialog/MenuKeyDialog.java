package com.pelvazo.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * An Android AlertDialog that consumes presses of the search key.
 */
public abstract class MenuKeyDialog extends AlertDialog {
    /**
     * Constructor taking in a Context. Will hold a reference to the Context
     * while the Dialog is building.
     *
     * @param context Context to use while building the Dialog.
     */
    protected MenuKeyDialog(Context context) {
        super(context);
    }

    /**
     * Consumes the SEARCH key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the search key as handled, so it never reaches the default dialog
        // handling. Every other key passes through unchanged.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
