/*
 * Configures a MenuKeyDialog in place: each setter changes the dialog and returns this so calls
 * chain, and show displays it. Runnable callbacks are wrapped in CancelListener or ClickListener.
 * A null callback installs no listener, but the button or cancel behaviour is still set up.
 */
package com.pelvazo.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Fluent builder for creating Dialogs.
 */
public class DialogBuilder {
    MenuKeyDialog dialog;

    public DialogBuilder(MenuKeyDialog dialog) {
        this.dialog = dialog;
    }

    public final DialogBuilder setTitle(int titleRes) {
        dialog.setTitle(titleRes);

        return this;
    }

    public final DialogBuilder setMessageRes(int messageRes) {
        Context context = dialog.getContext();
        // Resolves the id through the dialog's context, then shares the null-tolerant setMessage.
        return setMessage(context.getString(messageRes));
    }

    public final DialogBuilder setMessage(String message) {
        // A null message leaves any message already on the dialog unchanged instead of clearing
        // it.
        if (message != null) {
            dialog.setMessage(message);
        }

        return this;
    }

    public final DialogBuilder setOnCancel(Runnable callback) {
        // The dialog becomes cancelable even when the callback is null, so Back still closes it;
        // only the listener is skipped.
        dialog.setCancelable(true);
        if (callback != null) {
            dialog.setOnCancelListener(new CancelListener(this, callback));
        }

        return this;
    }

    public final DialogBuilder setNegativeButton(int label, Runnable callback) {
        String text = dialog.getContext().getResources().getString(label);
        return setButton(AlertDialog.BUTTON_NEGATIVE, text, callback);
    }

    public final DialogBuilder setPositiveButton(int label, Runnable callback) {
        String text = dialog.getContext().getResources().getString(label);
        return setButton(AlertDialog.BUTTON_POSITIVE, text, callback);
    }

    private DialogBuilder setButton(int buttonId, String label, Runnable callback) {
        DialogInterface.OnClickListener listener = callback == null ?
            null : new ClickListener(this, callback);
        dialog.setButton(buttonId, label, listener);

        return this;
    }

    public final void show() {
        dialog.show();
    }
}
